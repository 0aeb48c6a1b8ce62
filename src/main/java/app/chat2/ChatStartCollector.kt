package app.chat2

import app.chat.event.ConsultationEvent
import app.ui.ViewState
import kotlinx.coroutines.flow.FlowCollector

class ChatStartCollector(private val viewModel: ChatViewModel) {
    suspend fun start() {
        // Suspends for as long as the events flow runs; every event overwrites the current view
        // state.
        viewModel.consultationRepo.eventsFlow.collect(ChatStateCollector(viewModel))
    }

    private class ChatStateCollector(private val viewModel: ChatViewModel) : FlowCollector<ConsultationEvent> {
        override suspend fun emit(value: ConsultationEvent) {
            when (value) {
                ConsultationEvent.Started -> viewModel.viewStateLiveData.value = ViewState.Loading
                ConsultationEvent.Stopped -> viewModel.viewStateLiveData.value = ViewState.Idle
                is ConsultationEvent.Error -> {
                    // An error shows a toast first, then returns the screen to Ready.
                    viewModel.toastDispatcher.showToast(0, value.message)
                    viewModel.viewStateLiveData.value = ViewState.Ready
                }

                is ConsultationEvent.NewMessage -> {
                    // The view state switches to Messages before the new message is published.
                    viewModel.viewStateLiveData.value = ViewState.Messages
                    viewModel.messagesLiveData.value = value.message
                }
            }
        }
    }
}
