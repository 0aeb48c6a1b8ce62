/*
 * Loads the agreements the user has not yet signed for primary authorization and either exposes
 * them to the agreement screen or, when none remain, moves on to the main flow.
 * fetchNotSignAgreements drives viewState and agreements, which the screen observes, and backstack
 * must be assigned before it is called.
 */
package agreement

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ecg.result.MainFlowKey
import app.helper.NetworkErrorHandler
import app.profile.repository.ProfileRepository
import app.text.Agreement
import app.ui.ChatViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.zhuinden.simplestack.Backstack
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.StateChange
import repository.AuthRepository
import repository.DataRepository
import ru.lordavel.lanrovex.data.network.AgreementResponse

class AgreementViewModel(
    val application: Application,
    val repository: DataRepository,
    profileRepository: ProfileRepository,
    val networkErrorHandler: NetworkErrorHandler,
    private val authRepository: AuthRepository
) : ViewModel() {

    val viewState = MutableLiveData<ChatViewState>()
    val agreements = MutableLiveData<List<AgreementResponse>>()

    private var profileJob: Job? = null
    private var fetchJob: Job? = null

    lateinit var backstack: Backstack

    override fun onCleared() {
        profileJob?.cancel()
        fetchJob?.cancel()
    }

    /**
     * Cancels any earlier request so only the latest result updates state. On a network error a
     * toast shows the handled message and the state stays Loading.
     */
    fun fetchNotSignAgreements() {
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            viewState.value = ChatViewState.Loading
            val notSign = try {
                withContext(Dispatchers.IO) {
                    repository.getNotSignedAgreements(listOf(Agreement.PrimaryAuthorization))
                }
            } catch (e: Exception) {
                Toast.makeText(application, networkErrorHandler.handle(e), Toast.LENGTH_SHORT)
                    .show()
                return@launch
            }

            // An empty list means nothing is left to sign: the token is refreshed if it changed,
            // then the history is replaced with the main flow so back navigation cannot return
            // here.
            if (notSign.isEmpty()) {
                authRepository.updateTokenIfChanged()
                backstack.setHistory(History.of(MainFlowKey(0)), StateChange.REPLACE)
            } else {
                viewState.value = ChatViewState.Success
                agreements.value = notSign
            }
        }
    }
}
