/*
 * Applies a call-respond reply to the fragment by storing the call id, pin, room, socket endpoint
 * and ICE servers, then connects to Janus.
 */
package app.call

import app.room.VideoRoom
import ru.taltevik.janus.network.models.CallRespondResponse

internal class CallRespondHandler(private val viewModel: CallFragment) : (CallRespondResponse) -> Unit {
    override fun invoke(p1: CallRespondResponse) {
        viewModel.callId = p1.callId
        viewModel.pin = p1.pin
        viewModel.room = VideoRoom(p1.roomId.toLong())
        viewModel.JANUS_URL = p1.socketEndpoint
        // The list is cleared first so that servers from an earlier reply are not kept alongside
        // the new ones.
        viewModel.iceServers.clear()
        viewModel.iceServers.addAll(p1.iceServers)
        viewModel.connectJanus()
    }
}
