/*
 * Stand-in for the Janus server of the video-room calls (app/janus JanusClient and JanusWebSocket,
 * app/call VideoRoomFragment): the websocket at the socketEndpoint that Backend hands out for a call
 * (/janus-ws). That server can't be had here, and no media runs on this JVM. This one does the
 * signalling as the client sends and reads it: "create" makes a session, "attach" a videoroom handle;
 * a "message" whose body asks to "join" is acked, then answered by an event: as a publisher (checked
 * against the call's room and pin) "joined" with the room's other publishers, who hear of the newcomer;
 * as a subscriber of a feed "attached" (with no SDP offer, there being no media). "trickle" and
 * "keepalive" are acked; "detach" and "destroy" (and a closed socket) take the participant out of its
 * room, and the others hear it "leaving". Replies carry the request's transaction.
 */
package backend

import com.squareup.moshi.Moshi
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/** [pinOf] gives the pin of a call's room, or null where no call has that room. */
class Janus(private val pinOf: (Long) -> String?) {

    private val json = Moshi.Builder().build().adapter(Any::class.java)

    private class Session(val socket: WebSocket, val handles: MutableSet<Long> = HashSet())
    /** A publisher in a room; its feed id is its handle id. */
    private class Participant(val socket: WebSocket, val session: Long, val handle: Long, val room: Long, val display: Any?)

    /**
     * Sessions here last until destroyed or until their socket closes; Janus itself drops a
     * session that sends no request or keepalive within its session timeout, 60 seconds by
     * default.
     */
    private val sessions = HashMap<Long, Session>()
    private val participants = LinkedHashMap<Long, Participant>()
    private var nextId = 1L

    fun listener() = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            val request = runCatching { json.fromJson(text) as? Map<*, *> }.getOrNull() ?: return
            synchronized(this@Janus) { handle(webSocket, request) }
        }
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { webSocket.close(code, null) }
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = closed(webSocket)
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: okhttp3.Response?) = closed(webSocket)
    }

    @Synchronized private fun closed(socket: WebSocket) =
        sessions.filterValues { it.socket == socket }.keys.forEach(::destroy)

    private fun handle(socket: WebSocket, m: Map<*, *>) {
        val transaction = m["transaction"]
        fun send(vararg fields: Pair<String, Any?>) { socket.send(json.toJson(mapOf("transaction" to transaction, *fields))) }
        // The error object carries only a reason; Janus also puts a numeric code beside it.
        fun error(reason: String) = send("janus" to "error", "session_id" to long(m["session_id"]), "error" to mapOf("reason" to reason))
        if (m["janus"] == "create") {
            // Session and handle ids come from one counter that starts at 1, so they are small and
            // never repeat across the two kinds; Janus itself draws random 64-bit ids.
            val id = nextId++
            sessions[id] = Session(socket)
            return send("janus" to "success", "data" to mapOf("id" to id))
        }
        val sessionId = long(m["session_id"])
        val session = sessions[sessionId]?.takeIf { it.socket == socket } ?: return error("No such session")
        val handleId = long(m["handle_id"])
        if (m["janus"] in setOf<Any?>("trickle", "detach", "message") && handleId !in session.handles) return error("No such handle")
        when (m["janus"]) {
            "keepalive", "trickle" -> send("janus" to "ack", "session_id" to sessionId)
            "attach" -> {
                if (m["plugin"] != "janus.plugin.videoroom") return error("No such plugin")
                val id = nextId++
                session.handles += id
                send("janus" to "success", "session_id" to sessionId, "data" to mapOf("id" to id))
            }
            "detach" -> {
                leave(handleId!!)
                session.handles -= handleId
                send("janus" to "success", "session_id" to sessionId)
                send("janus" to "detached", "session_id" to sessionId, "sender" to handleId)
            }
            "destroy" -> {
                destroy(sessionId!!)
                send("janus" to "success", "session_id" to sessionId)
            }
            "message" -> {
                send("janus" to "ack", "session_id" to sessionId)
                message(socket, sessionId!!, handleId!!, transaction, m["body"] as? Map<*, *> ?: emptyMap<Any, Any>())
            }
            else -> error("Unknown request")
        }
    }

    /** The videoroom plugin's answer to a request on [handle]. */
    private fun message(socket: WebSocket, session: Long, handle: Long, transaction: Any?, body: Map<*, *>) {
        fun answer(data: Map<String, Any?>) = event(socket, session, handle, data, transaction)
        // Only join is served; other videoroom requests that the Janus plugin supports, such as
        // configure or list, get this error event, and it lacks the error_code the plugin sends
        // with its error text.
        if (body["request"] != "join") return answer(mapOf("videoroom" to "event", "error" to "Unsupported request"))
        val room = long(body["room"])
        val pin = room?.let(pinOf) ?: return answer(mapOf("videoroom" to "event", "error" to "No such room"))
        if (body["pin"] != pin) return answer(mapOf("videoroom" to "event", "error" to "Wrong pin"))
        when (body["ptype"]) {
            "publisher" -> {
                val others = participants.values.filter { it.room == room && it.handle != handle }
                participants[handle] = Participant(socket, session, handle, room, body["display"])
                answer(mapOf("videoroom" to "joined", "room" to room, "id" to handle, "private_id" to nextId++,
                    "publishers" to others.map { mapOf("id" to it.handle, "display" to it.display) }))
                val newcomer = listOf(mapOf("id" to handle, "display" to body["display"]))
                others.forEach { event(it.socket, it.session, it.handle, mapOf("videoroom" to "event", "room" to room, "publishers" to newcomer)) }
            }
            "subscriber" -> {
                val feed = participants[long(body["feed"])]?.takeIf { it.room == room }
                    ?: return answer(mapOf("videoroom" to "event", "error" to "No such feed"))
                answer(mapOf("videoroom" to "attached", "room" to room, "id" to feed.handle, "display" to feed.display))
            }
            else -> answer(mapOf("videoroom" to "event", "error" to "Unknown ptype"))
        }
    }

    private fun event(socket: WebSocket, session: Long, sender: Long, data: Map<String, Any?>, transaction: Any? = null) {
        socket.send(json.toJson(mapOf("janus" to "event", "session_id" to session, "sender" to sender, "transaction" to transaction,
            "plugindata" to mapOf("plugin" to "janus.plugin.videoroom", "data" to data))))
    }

    private fun leave(handle: Long) {
        val gone = participants.remove(handle) ?: return
        participants.values.filter { it.room == gone.room }
            .forEach { event(it.socket, it.session, it.handle, mapOf("videoroom" to "event", "room" to gone.room, "leaving" to gone.handle)) }
    }

    private fun destroy(session: Long) {
        sessions.remove(session)?.handles?.forEach(::leave)
    }

    private fun long(v: Any?): Long? = when (v) { is Number -> v.toLong(); is String -> v.toLongOrNull(); else -> null }
}
