package app.chat2

import app.chat.event.ChatDisplay
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class OnItemClickAction(private val fragment: ConsultationFragment) : (ChatDisplay) -> Unit {
    override fun invoke(item: ChatDisplay) {
        val viewModel = fragment.viewModel
        // Runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModel.viewModelScope.launch(block = FileClickCoroutine(viewModel = viewModel, item))
    }
}
