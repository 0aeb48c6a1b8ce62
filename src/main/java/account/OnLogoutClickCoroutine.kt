/*
 * Logs the user out: it deletes the push token, clears stored data, closes the bottom sheet and
 * replaces the navigation history with the onboarding screen.
 */
package account

import app.onboarding.OnBoardingKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.StateChange
import repository.ClearContinuation
import repository.DeletePushTokenContinuation

internal suspend fun onLogoutClickCoroutine(vm: AccountViewModel) {
    try {
        withContext(Dispatchers.IO) { DeletePushTokenContinuation(vm.dataRepository)() }
        withContext(Dispatchers.IO) { ClearContinuation(vm.dataRepository)() }
        vm.bottomSheetBackstack.goBack()
        // REPLACE with a one-key history leaves no account screen to go back to.
        vm.backstack.setHistory(History.of(OnBoardingKey(0)), StateChange.REPLACE)
    } catch (e: Exception) {
        // A failure in either IO step skips the navigation, so the user stays on the account
        // screen and the error goes to the HTTP error handler.
        vm.httpErrorHandler.handle(e)
    }
}
