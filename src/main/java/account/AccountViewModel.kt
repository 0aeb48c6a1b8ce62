package account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.profile.repository.ProfileRepository
import auth.AuthStorage
import endpoint.EndpointManager
import httperror.HttpErrorHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import navigation.BottomSheetBackstack
import repository.DataRepository
import repository.EcgSessionHolder
import ru.lordavel.lanrovex.data.network.ecg.ECGSessionStatusResponse

class AccountViewModel(
    val dataRepository: DataRepository,
    val httpErrorHandler: HttpErrorHandler,
    val ecgRepository: EcgSessionHolder,
    val profileRepository: ProfileRepository,
    val endpointManager: EndpointManager,
    val authDataSource: AuthStorage,
) : ViewModel() {
    /**
     * Both backstacks must be assigned before logout runs.
     */
    lateinit var backstack: BottomSheetBackstack
    lateinit var bottomSheetBackstack: BottomSheetBackstack
    val pendingItems = MutableStateFlow<List<Any?>>(emptyList())
    /**
     * Null means the survey setting is not known yet.
     */
    val surveysEnabled = MutableStateFlow<Boolean?>(null)
    val ecgSessionStatus = MutableStateFlow(ECGSessionStatusResponse())
    var ecgCheckJob: Job? = null
    var surveysJob: Job? = null
    var pendingJob: Job? = null

    fun checkActiveEcgSessions() {
        // The previous check is cancelled so that only the latest request writes the status.
        this.ecgCheckJob?.cancel(null)
        this.ecgCheckJob = viewModelScope.launch {
            checkActiveEcgSessionsCoroutine(this@AccountViewModel)
        }
    }

    override fun onCleared() {
        this.ecgCheckJob?.cancel(null)
        this.surveysJob?.cancel(null)
    }
}
