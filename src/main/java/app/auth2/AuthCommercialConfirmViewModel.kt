/*
 * Holds the state of the confirmation-code screen: loading state, code input, countdown text and
 * flags for expiry, wrong code and resend availability. The login and getCodeAgain extensions in
 * this package write these fields and call startCodeTimer and redirectToBannedScreen. screenKey
 * and backstack are lateinit and must be assigned before either of those runs. onCleared cancels
 * the jobs held in the three Job fields.
 */
package app.auth2

import android.app.Application
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AmplitudeEventHelper
import analytics2.AnalyticsEventHelper
import app.auth.AuthCommercialError
import app.auth.AuthCommercialScreenKey
import app.helper.intervalFlow
import app.helper.NetworkErrorHandler
import app.ui.ChatViewState
import httperror.HttpErrorHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.navigation.BottomSheetBackstack
import com.zhuinden.simplestack.Backstack
import repository.AuthRepository
import repository.DataRepository
import auth.AuthStorage
import toast.ToastDispatcher
import java.util.concurrent.TimeUnit
import ru.lordavel.lanrovex.R

class AuthCommercialConfirmViewModel(
    val application: Application,
    val resources: Resources,
    val dataRepository: DataRepository,
    val toastDispatcher: ToastDispatcher,
    val networkErrorHandler: NetworkErrorHandler,
    val authDataSource: AuthStorage,
    val authRepository: AuthRepository,
    val analyticsEventHelper: AnalyticsEventHelper,
    val httpErrorHandler: HttpErrorHandler,
    val amplitudeEventHelper: AmplitudeEventHelper,
) : ViewModel() {

    /**
     * onCleared cancels all three together; startCodeTimer also cancels and replaces timerJob.
     */
    var loginJob: Job? = null
    var resendJob: Job? = null
    var timerJob: Job? = null
    val loadingState = androidx.lifecycle.MutableLiveData<ChatViewState>(ChatViewState.Content)
    val codeInput = androidx.lifecycle.MutableLiveData("")
    val timerText = androidx.lifecycle.MutableLiveData("")

    lateinit var screenKey: AuthCommercialConfirmScreenKey

    lateinit var backstack: Backstack
    lateinit var bottomSheetBackstack: BottomSheetBackstack

    val canResendFlow = kotlinx.coroutines.flow.MutableStateFlow(true)
    val isTimerExpired = androidx.lifecycle.MutableLiveData(false)
    val incorrectCode = androidx.lifecycle.MutableLiveData(false)

    fun redirectToBannedScreen() {
        val errorData = AuthCommercialError(
            title = resources.getString(R.string.auth_commercial_error_banned_title),
            description = resources.getString(R.string.auth_commercial_error_banned_description),
            visible = true
        )

        // The new key keeps the same phone number and adds a visible banned error, so the auth
        // screen reopens showing that error.
        val newErrorKey = AuthCommercialScreenKey(screenKey.phoneNumber, errorData)

        val items = backstack.getHistory<Any>()
        val authScreenIndex = items.indexOfFirst { it is AuthCommercialScreenKey }

        // Swap the existing auth screen for the error screen, or insert the error screen at the bottom
        if (authScreenIndex > -1) {
            // The first AuthCommercialScreenKey and this screen's own key are both removed before
            // the error key is appended, so the error screen ends on top; e.g. [A, Auth, Confirm]
            // becomes [A, AuthWithError].
            val keys = items.toMutableList<Any>()
            keys.removeAt(authScreenIndex)
            keys.remove(screenKey)
            keys.add(newErrorKey)
            backstack.replaceHistory(keys)
        } else {
            // In this case the current screen stays on top, and the error screen is reached only
            // by navigating back.
            backstack.replaceHistory(listOf(newErrorKey) + items)
        }
    }

    override fun onCleared() {
        loginJob?.cancel()
        resendJob?.cancel()
        timerJob?.cancel()
    }

    fun startCodeTimer() {
        val expirationTime =
            System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1L)
        // Cancelling first stops a resend from leaving two countdowns writing timerText.
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            intervalFlow(0L, 1000L).collect {
                val remainingMillis = expirationTime - System.currentTimeMillis()
                // A remainder of exactly 0 ms still shows 00:00. Only a negative remainder marks
                // expiry, and the job then cancels itself from inside its own collect.
                if (remainingMillis < 0) {
                    isTimerExpired.value = true
                    timerJob?.cancel()
                } else {
                    // Example: 59,500 ms left gives 0 minutes and 59 seconds (59,500 % 60,000 /
                    // 1000, truncated), shown as 00:59.
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(remainingMillis)
                    val seconds =
                        TimeUnit.MILLISECONDS.toSeconds(remainingMillis % TimeUnit.MINUTES.toMillis(
                            1
                        ))
                    timerText.value = "${padTime(minutes)}:${padTime(seconds)}"
                }
            }
        }
    }

    private fun padTime(time: Long): String {
        return if (time < 10) "0$time" else time.toString()
    }
}
