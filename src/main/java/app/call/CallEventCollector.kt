/*
 * Turns incoming call events into one-shot view-model signals by matching on the event name.
 * Unknown names are ignored.
 */
package app.call

import app.log.Logger2
import kotlinx.coroutines.flow.FlowCollector
import ru.taltevik.core.data.network.CallInfo

internal class CallEventCollector(private val viewModel: VideoRoomViewModel) : FlowCollector<CallInfo> {
    override suspend fun emit(it: CallInfo) {
        Logger2.info("in collect")
        when (it.eventName) {
            "rejectCall" -> {
                viewModel.cameraToggledEvent.value = Unit
            }
            "noAnswer" -> {
                viewModel.speakerEvent.value = Unit
            }
            "stopCall" -> {
                viewModel.muteEvent.value = Unit
            }
            "respondCall" -> {
                // A respondCall only ends the call when its id matches the one stored on the view
                // model.
                if (viewModel.callId == it.callId) {
                    viewModel.callEndedEvent.value = Unit
                }
            }
        }
    }
}
