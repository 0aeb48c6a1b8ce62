/*
 * Collects the chat repository's event flow and maps each event onto the view model's state.
 * Loading and idle set the matching view state, an error shows a toast and then returns to
 * Content, and content publishes its items. start suspends for as long as the collection runs.
 */
package app.chat2

import app.chat.ChatEvent
import app.ui.ChatViewState
import kotlinx.coroutines.flow.FlowCollector

class ChatStartCollector(private val viewModel: ChatViewModel) {
    suspend fun start() {
        viewModel.chatRepository.events.collect(ChatStateCollector(viewModel))
    }

    private class ChatStateCollector(private val viewModel: ChatViewModel) : FlowCollector<ChatEvent> {
        override suspend fun emit(value: ChatEvent) {
            when (value) {
                ChatEvent.Loading -> viewModel.viewStateLiveData.value = ChatViewState.Loading
                ChatEvent.Idle -> viewModel.viewStateLiveData.value = ChatViewState.Idle
                is ChatEvent.Error -> {
                    viewModel.toastDispatcher.showToast(0, value.message)
                    // An error does not set a view state of its own; the screen goes back to
                    // Content once the toast is shown.
                    viewModel.viewStateLiveData.value = ChatViewState.Content
                }

                is ChatEvent.Content -> {
                    // The view state switches to Content before the new message is published.
                    viewModel.viewStateLiveData.value = ChatViewState.Content
                    viewModel.messagesLiveData.value = value.items
                }
            }
        }
    }
}
