/*
 * Submits the typed code through the view model. A null input becomes "", and the login runs in
 * viewModelScope, so it outlives the fragment's view.
 */
package app.auth2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

@Suppress("TYPEALIAS_EXPANSION_DEPRECATION")
internal class LoginAction(
    private val screen: CommercialConfirmFragment
) : () -> Unit {

    override fun invoke() {
        val model = screen.viewModel
        val code = model.codeInput.value.orEmpty()
        // Cancelling the previous job means repeated taps leave at most one login running.
        model.loginJob?.cancel()
        model.loginJob = model.viewModelScope.launch {
            model.login(code)
        }
    }
}
