package app.chat2

import app.model3.ConsultationMessage
import app.model3.WsConsultationStatus
import app.ui.backstack.BottomSheetBackstack
import kotlinx.coroutines.flow.FlowCollector
import protocol.ProtocolKey

class StatusStartCollector(
    private val viewModel: ChatViewModel,
    private val key: ChatScreenKey,
    private val bottomSheetBackstack: BottomSheetBackstack
) {
    suspend fun start() {
        // Only messages for this screen's consultationId reach StatusUpdateCollector.
        viewModel.webSocketConsultationFlow.flow.collect(
            FilteredFlowCollector(
                StatusUpdateCollector(viewModel, bottomSheetBackstack),
                key
            )
        )
    }

    class StatusUpdateCollector(
        private val viewModel: ChatViewModel,
        private val bottomSheetBackstack: BottomSheetBackstack
    ) : FlowCollector<ConsultationMessage> {
        override suspend fun emit(value: ConsultationMessage) {
            when (value.type) {
                WsConsultationStatus.COMPLETED -> {
                    // If uiState holds null, it stays null; otherwise only status changes and the
                    // other fields are copied.
                    viewModel.uiState.value = viewModel.uiState.value?.copy(
                        status = 2
                    )
                }

                WsConsultationStatus.REJECTED -> {
                    viewModel.uiState.value = viewModel.uiState.value?.copy(
                        status = 5
                    )
                }

                WsConsultationStatus.UNACTIVATED -> viewModel.uiState.value = viewModel.uiState.value?.copy(
                    status = 6
                )

                WsConsultationStatus.COMPLETION_REQUESTED ->{
                    // Only opens the protocol sheet; the stored state is left as it is.
                    viewModel.uiState.value?.copy(
                        status = 8
                    )?.id?.toLong()?.let {
                        // Nothing is pushed when uiState or its id is null; the key goes in at
                        // index 0 rather than on top.
                        bottomSheetBackstack.pushAt(0, ProtocolKey(it, null))
                    }
                }
                else -> {}
            }
        }
    }
}
