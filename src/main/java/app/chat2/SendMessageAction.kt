/*
 * Sends the trimmed-down title text through the view model's coroutine scope, then empties the
 * input. Null or blank input is ignored.
 */
package app.chat2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SendMessageAction(
    private val consultationFragment: ConsultationFragment
) : () -> Unit {
    override fun invoke() {
        val viewModel = consultationFragment.call()
        val input = viewModel.titleLiveData.value
        if (input.isNullOrBlank()) return

        viewModel.viewModelScope.launch {
            // input is captured in a local variable, so clearing titleLiveData below does not
            // change the text being sent.
            viewModel.onSendMessageClick(input)
        }
        viewModel.titleLiveData.value = ""
    }
}
