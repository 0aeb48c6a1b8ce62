package app.auth2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

@Suppress("TYPEALIAS_EXPANSION_DEPRECATION")
internal class ResendCodeAction(
    private val screen: CommercialConfirmFragment
) : () -> Unit {

    override fun invoke() {
        val model = screen.viewModel
        val number = model.codeInput.value.orEmpty()
        // Cancelling the previous job means repeated taps leave at most one resend running.
        model.resendJob?.cancel()
        model.resendJob = model.viewModelScope.launch {
            model.login(number)
        }
    }
}
