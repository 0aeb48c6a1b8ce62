package app.auth2

import androidx.lifecycle.viewModelScope
import en.hash
import java.security.NoSuchAlgorithmException
import kotlinx.coroutines.launch
import app.log.Logger

@Suppress("TYPEALIAS_EXPANSION_DEPRECATION")
internal class SubmitCodeAction(
    private val screen: CommercialConfirmFragment
) : () -> Unit {

    override fun invoke() {
        val model = screen.viewModel
        model.isLoading.value = false
        model.codeInput.value = ""
        model.isTimerExpired.value = false
        val phone = model.screenKey.phoneNumber
        val hashedId = try {
            hash(phone)
        } catch (e: NoSuchAlgorithmException) {
            Logger.error(e)
            return
        }
        // Only the latest login job is kept running.
        model.loginJob?.cancel()
        model.loginJob = model.viewModelScope.launch {
            model.login(hashedId, phone)
        }
    }
}
