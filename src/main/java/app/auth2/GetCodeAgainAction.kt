/*
 * Resend handler for the confirm screen. It resets the error, code and timer flags, hashes the
 * phone number, and starts a fresh getCodeAgain coroutine in the view model's scope.
 */
package app.auth2

import androidx.lifecycle.viewModelScope
import app.crypto.hashString
import java.security.NoSuchAlgorithmException
import kotlinx.coroutines.launch
import app.log.Logger2

@Suppress("TYPEALIAS_EXPANSION_DEPRECATION")
internal class GetCodeAgainAction(
    private val screen: CommercialConfirmFragment
) : () -> Unit {

    override fun invoke() {
        val model = screen.viewModel
        model.incorrectCode.value = false
        model.codeInput.value = ""
        model.isTimerExpired.value = false
        val phone = model.screenKey.phoneNumber
        // If hashing fails, the flags stay cleared but no request goes out; the error is only
        // logged.
        val hashedId = try {
            hashString(phone)
        } catch (e: NoSuchAlgorithmException) {
            Logger2.error(e)
            return
        }
        // Only the latest code request is kept running.
        model.resendJob?.cancel()
        model.resendJob = model.viewModelScope.launch {
            model.getCodeAgain(hashedId, phone)
        }
    }
}
