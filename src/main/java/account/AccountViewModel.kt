/*
 * Backs the account screen. It holds the state flows the UI observes, such as the surveys switch
 * and the ECG session status, and starts the profile and ECG-event collectors once per ViewModel.
 * Each user action launches a top-level suspend function in viewModelScope, and that function
 * reads and writes this ViewModel's public fields directly. The surveys and ECG-check actions keep
 * their Job, so a new request cancels the one still running. init must run before any navigation
 * or logout, because both backstacks are lateinit and are set only there.
 */
package account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model4.Profile
import com.zhuinden.simplestack.Backstack
import kotlinx.coroutines.flow.filterNotNull
import pdf.PdfScreenKey
import app.profile.repository.ProfileRepository
import auth.AuthStorage
import endpoint.EndpointManager
import httperror.HttpErrorHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.navigation.BottomSheetBackstack
import repository.DataRepository
import repository.ECGRepository
import ru.lordavel.lanrovex.data.network.ecg.ECGSessionStatusResponse

class AccountViewModel(
    val dataRepository: DataRepository,
    val httpErrorHandler: HttpErrorHandler,
    val ecgRepository: ECGRepository,
    val profileRepository: ProfileRepository,
    @JvmField val endpointManager: EndpointManager,
    @JvmField val authDataSource: AuthStorage,
) : ViewModel() {
    /**
     * Set only by init; reading it before init throws UninitializedPropertyAccessException.
     */
    lateinit var backstack: Backstack
    lateinit var bottomSheetBackstack: BottomSheetBackstack
    @JvmField val pendingItems = MutableStateFlow<List<Any?>>(emptyList())
    /**
     * Null means the setting is not known yet. getRatingCoroutine fills it from the profile, and
     * the switch coroutine updates it.
     */
    val surveysEnabled = MutableStateFlow<Boolean?>(null)
    /**
     * Starts as a default response and is replaced whole by each successful check.
     */
    val ecgSessionStatus = MutableStateFlow(ECGSessionStatusResponse())
    var ecgCheckJob: Job? = null
    var surveysJob: Job? = null
    var pendingJob: Job? = null

    /** Called by the fragment on each view creation; the collectors start once. */
    fun init(backstack: Backstack, bottomSheetBackstack: BottomSheetBackstack, key: AccountScreenKey) {
        this.backstack = backstack
        this.bottomSheetBackstack = bottomSheetBackstack
        // The backstacks are refreshed on every call, but this guard stops the collectors from
        // being launched again when the view is recreated.
        if (pendingJob != null) return
        // The three collectors are children of this job, so they run until viewModelScope is
        // cancelled.
        pendingJob = viewModelScope.launch {
            launch {
                val collector = AccountOnStartCollector(this@AccountViewModel, null) as suspend (Profile) -> Any?
                profileRepository.activeProfile().filterNotNull().collect { collector(it) }
            }
            launch {
                val initializer = AccountOnStartInitializer(this@AccountViewModel, null) as suspend (Profile?) -> Any?
                profileRepository.activeProfile().collect { initializer(it) }
            }
            launch {
                val reloader = AccountOnStartReloader(this@AccountViewModel, null) as suspend (Unit) -> Any?
                ecgRepository.sessionEvents.collect { reloader(Unit) }
            }
            // Runs in the parent coroutine alongside the children and reads the profile once.
            getRatingCoroutine(this@AccountViewModel)
        }
    }

    companion object {
        /** The action the onStart lambdas share: check the ECG sessions again. */
        @JvmStatic
        fun restartEcgSessionCheck(viewModel: AccountViewModel) = viewModel.checkActiveEcgSessions()
    }

    fun onPdfOpenClick(url: String) {
        bottomSheetBackstack.goTo(PdfScreenKey(url))
    }

    fun onCheckSurveysSwitch(value: Boolean) {
        // Cancelling the previous job means only the latest toggle goes on to write
        // surveysEnabled.
        surveysJob?.cancel()
        surveysJob = viewModelScope.launch { onCheckSurveysSwitchCoroutine(this@AccountViewModel, value) }
    }

    fun logout() {
        viewModelScope.launch { onLogoutClickCoroutine(this@AccountViewModel) }
    }

    fun checkActiveEcgSessions() {
        // A new check cancels any check still in flight, so an older response cannot overwrite a
        // newer one.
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
