/*
 * Signs the user in with the text held in emailFlow and passwordFlow, and reports progress through
 * uiStateFlow. login runs in viewModelScope with at most one tracked job: a new call cancels the
 * previous one, and onCleared cancels any job still running. On success the tokens are written to
 * the auth storage, local auth is switched on and, if the host has set rootBackStack, its history
 * is replaced by the profile screen.
 */
package app.auth3

import androidx.lifecycle.ViewModel
import app.ui.ChatViewState
import auth.AuthStorage
import android.os.Build
import androidx.lifecycle.viewModelScope
import app.navigation.BottomSheetBackstack
import app.person.ProfileDataKey
import com.zhuinden.simplestack.Backstack
import com.zhuinden.simplestack.History
import kotlinx.coroutines.launch
import ru.lordavel.lanrovex.BuildConfig
import ru.lordavel.lanrovex.data.network.auth.LoginLocalRequest
import kotlinx.coroutines.Job
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import repository.DataRepository

internal class LoginViewModel(
    private val dataRepository: DataRepository,
    private val authDataSource: AuthStorage
) : ViewModel() {
    var backStack: BottomSheetBackstack? = null
    var rootBackStack: Backstack? = null
    /**
     * Holds the running login coroutine so that a repeated call or onCleared can cancel it.
     */
    private var loginJob: Job? = null
    val email = "test@demo.example"
    val password = "<test-password>"
    val emailFlow = MutableStateFlow("")
    val passwordFlow = MutableStateFlow("")

    val uiStateFlow = MutableStateFlow<ChatViewState>(ChatViewState.NONE)

    /**
     * Logs in with the typed login and password. On success the tokens are kept, local auth is
     * switched on and the history becomes the profile screen; a failure shows the error block.
     */
    fun login() {
        // Cancelling first makes an earlier attempt stop at its next suspension point instead of
        // racing the new one to write tokens and state.
        loginJob?.cancel()
        loginJob = viewModelScope.launch {
            uiStateFlow.value = ChatViewState.Loading
            try {
                // The email is trimmed but the password is sent exactly as typed; the app version
                // name and device model go with them.
                val response = dataRepository.loginLocal(
                    LoginLocalRequest(emailFlow.value.trim(), passwordFlow.value, BuildConfig.VERSION_NAME, Build.MODEL)
                )
                authDataSource.setAccessToken(response.data.token)
                authDataSource.setRefreshToken(response.data.refreshToken)
                authDataSource.setLocalAuth(true)
                uiStateFlow.value = ChatViewState.Success
                // Replacing the history instead of pushing leaves no login entry to return to;
                // nothing happens while rootBackStack is null.
                rootBackStack?.replaceHistory(History.of(ProfileDataKey(isContinueAuth = true)))
            } catch (e: CancellationException) {
                // Rethrowing keeps a cancelled attempt out of the generic catch below, so it does
                // not show Error after a newer call or onCleared cancelled it.
                throw e
            } catch (e: Exception) {
                uiStateFlow.value = ChatViewState.Error
            }
        }
    }

    override fun onCleared() {
        loginJob?.cancel()
    }
}
