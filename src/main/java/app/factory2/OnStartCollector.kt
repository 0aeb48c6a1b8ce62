/*
 * Turns each repository event into a screen state and, when content has items, also hands the
 * message list to the view model. Any other event type leaves both values as they are.
 */
package app.factory2

import app.chat.ChatEvent
import app.ui.ChatViewState
import kotlinx.coroutines.flow.FlowCollector

/** Maps repository events to the screen state and the message list. */
internal class OnStartCollector(
    private val viewModel: ChatHistoryViewModel
) : FlowCollector<ChatEvent> {
    override suspend fun emit(value: ChatEvent) {
        if (value == ChatEvent.Idle) {
            viewModel.screenState.value = ChatViewState.Empty
        } else if (value == ChatEvent.Loading) {
            viewModel.screenState.value = ChatViewState.Loading
        } else if (value is ChatEvent.Error) {
            viewModel.screenState.value = ChatViewState.Error
        } else if (value is ChatEvent.Content) {
            // Empty content shows the empty state and leaves chatsState untouched, so it keeps
            // whatever list was set before.
            if (value.items.isEmpty()) {
                viewModel.screenState.value = ChatViewState.Empty
            } else {
                viewModel.screenState.value = ChatViewState.Content
                viewModel.chatsState.value = value.items
            }
        }
    }
}
