package app.chat2

import app.model3.ConsultationTypeData
import app.model3.EventType
import app.navigation.BottomSheetBackstack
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
    ) : FlowCollector<ConsultationTypeData> {
        override suspend fun emit(value: ConsultationTypeData) {
            when (value.type) {
                // Status codes: 5 in work, 6 canceled, 8 closed.
                EventType.CONSULTATION_IN_WORK -> {
                    // If the consultation is null, it stays null; otherwise only status changes and
                    // the other fields are copied.
                    viewModel.consultationLiveData.value = viewModel.consultationLiveData.value?.copy(
                        status = 5
                    )
                }

                EventType.CONSULTATION_CANCELED -> {
                    viewModel.consultationLiveData.value = viewModel.consultationLiveData.value?.copy(
                        status = 6
                    )
                }

                EventType.CONSULTATION_CLOSED -> {
                    viewModel.consultationLiveData.value = viewModel.consultationLiveData.value?.copy(
                        status = 8
                    )
                    // The protocol sheet opens on top; nothing is pushed when the consultation or
                    // its id is null.
                    viewModel.consultationLiveData.value?.id?.let {
                        bottomSheetBackstack.push(ProtocolKey(it, null))
                    }
                }
                else -> {}
            }
        }
    }
}
