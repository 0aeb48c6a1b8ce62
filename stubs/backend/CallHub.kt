/*
 * Stand-in for the backend's peer-to-peer call hub (/hubs/call on the API host), part of the
 * backend stand-in (Backend.kt). It relays the call signaling between the two sides of a call in the
 * hub's JSON protocol (record-separated JSON; type 1 invocations of "target" with "arguments"):
 * CallingWithConsultation(calleeProfileId, callType, sdp, _, callId) opens a call for the callee;
 * the callee's Respond() sends it the offer (Offer(sdp)) and tells the caller (Respond());
 * SendAnswer(sdp) goes to the caller as Answer(sdp, calleeProfileId); SendIce(candidate) goes to the
 * other side as Ice(candidate); ResendOffer(sdp) renews the offer; Stop() (also the callee's before
 * it responded), or a side's socket closing, ends the call with Stop() to the other side (to every
 * hub socket of a callee that has not responded yet).
 */
package backend

import com.squareup.moshi.Moshi
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

@Suppress("UNCHECKED_CAST")
class CallHub {

    private class Peer(val socket: WebSocket, val profileId: Long)

    private class HubCall(val caller: Peer, val calleeId: Long, var offer: Any?) {
        var callee: Peer? = null
        fun other(peer: Peer): Peer? = if (peer === caller) callee else caller
    }

    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val calls = ArrayList<HubCall>()
    private val peers = ArrayList<Peer>()
    private val received = ArrayList<Pair<Long, Map<String, Any?>>>()

    /** The invocations (target, arguments) the hub sent to [profileId], in order. */
    @Synchronized fun receivedBy(profileId: Long): List<Map<String, Any?>> = received.filter { it.first == profileId }.map { it.second }

    fun listener(profileId: Long): WebSocketListener = object : WebSocketListener() {
        private var peer: Peer? = null

        override fun onOpen(webSocket: WebSocket, response: Response) {
            peer = Peer(webSocket, profileId).also { synchronized(this@CallHub) { peers += it } }
        }

        override fun onMessage(webSocket: WebSocket, text: String) = synchronized(this@CallHub) {
            val peer = peer ?: Peer(webSocket, profileId).also { peer = it; peers += it }
            // Invocations are carried out without a completion message, even when they carry an
            // invocationId, and this hub never sends pings; a SignalR server does both.
            text.split(RS).filter { it.isNotBlank() }.forEach { frame ->
                val message = json.fromJson(frame) as Map<String, Any?>
                // Any handshake gets the empty reply, whatever protocol or version it names; a
                // SignalR server answers an unsupported protocol with an error instead.
                if (message.containsKey("protocol")) webSocket.send("{}$RS")
                else if ((message["type"] as? Number)?.toInt() == 1) invoke(peer, message["target"] as String, message["arguments"] as? List<Any?> ?: emptyList())
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
            peer?.let { synchronized(this@CallHub) { peers -= it; end(it, false) } }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            peer?.let { synchronized(this@CallHub) { peers -= it; end(it, false) } }
        }
    }

    private fun invoke(peer: Peer, target: String, args: List<Any?>) {
        val call = calls.firstOrNull { it.caller === peer || it.callee === peer }
        when (target) {
            "CallingWithConsultation" -> calls += HubCall(peer, (args[0] as Number).toLong(), args[2])
            "Respond" -> {
                val ringing = calls.firstOrNull { it.callee == null && it.calleeId == peer.profileId } ?: return
                ringing.callee = peer
                send(peer, "Offer", ringing.offer)
                send(ringing.caller, "Respond")
            }
            "SendAnswer" -> call?.let { send(it.caller, "Answer", args[0], peer.profileId.toString()) }
            "SendIce" -> call?.other(peer)?.let { send(it, "Ice", args[0]) }
            "ResendOffer" -> call?.let { it.offer = args[0]; it.callee?.let { callee -> send(callee, "Offer", args[0]) } }
            "Stop" -> end(peer, true)
        }
    }

    /** Ends [peer]'s call; with [declined], also the call still ringing for [peer]. */
    private fun end(peer: Peer, declined: Boolean) {
        val call = calls.firstOrNull { it.caller === peer || it.callee === peer }
            ?: calls.firstOrNull { declined && it.callee == null && it.calleeId == peer.profileId }
            ?: return
        calls -= call
        val others = if (peer !== call.caller) listOf(call.caller) else call.callee?.let(::listOf) ?: peers.filter { it.profileId == call.calleeId }
        others.forEach { send(it, "Stop") }
    }

    private fun send(peer: Peer, target: String, vararg args: Any?) {
        val message = mapOf("type" to 1, "target" to target, "arguments" to args.toList())
        received += peer.profileId to message
        peer.socket.send(json.toJson(message) + RS)
    }

    private companion object {
        const val RS = "\u001e"
    }
}
