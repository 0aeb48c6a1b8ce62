/*
 * Runs the view model's suspending file-click handling in viewModelScope, so the work stops when
 * the view model is cleared.
 */
package app.chat2

import app.chat.ChatMessage
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class OnItemClickAction(private val fragment: ConsultationFragment) : (ChatMessage) -> Unit {
    override fun invoke(item: ChatMessage) {
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch { viewModel.onFileClick(item) }
    }
}
