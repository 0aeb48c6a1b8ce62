/*
 * Drives a Janus session over a socket opened in connect. Requests go out through send under
 * random transaction ids, and a Transaction stored under an id turns its reply into session or
 * handle state. Socket events come back through the on* methods, which pass them to callbacks.
 * Once a session id arrives, a daemon thread sends keepalives until onDisconnected stops it.
 */
package app.janus

import java.math.BigInteger
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject
import org.webrtc.IceCandidate

/**
 * Signalling client of a Janus server (videoroom plugin) over [JanusWebSocket]: creates the
 * session, keeps it alive, attaches plugin handles and relays trickle candidates. Replies are
 * matched to requests by transaction id; plugin events go to [callbacks].
 */
class JanusClient(private val url: String) : JanusWebSocket.SocketListenerCallback {

    /** What the call screen hears from the server. */
    interface Callbacks {
        fun onCreateSession(sessionId: BigInteger)
        fun onDestroySession(sessionId: BigInteger)
        fun onClose()
        fun onMessage(sender: BigInteger, handleId: BigInteger, msg: JSONObject, jsep: JSONObject?)
        fun onDetached(handleId: BigInteger)
        fun onAttached(handleId: BigInteger?)
        fun onTrickle(handleId: BigInteger, candidate: JSONObject)
        fun onSubscribeAttached(handleId: BigInteger?, feedId: BigInteger)
        fun onError(error: String)
    }

    /** A request waiting for its reply; [handleId] is the feed a subscriber attach is for. */
    interface Transaction {
        val handleId: BigInteger?
        fun onAttached(handleId: BigInteger, response: JSONObject)
        fun onResponse(response: JSONObject)
    }

    /** An attached plugin handle; [feedId] is set for a subscriber handle. */
    class Handle(val handleId: BigInteger, val feedId: BigInteger?)

    var callbacks: Callbacks? = null
    var urlOverride: String? = null
    var socket: JanusWebSocket? = null
    var sessionId: BigInteger? = null
    var pin: String? = null
    var privateId: Long? = null

    /**
     * running is volatile so that the keepalive thread sees a false written on another thread.
     */
    @Volatile
    var running = false
    var thread: Thread? = null

    /**
     * Pending requests are keyed by transaction id and attached handles by handle id. Concurrent
     * maps let several threads read and write them without locking.
     */
    val transactions = ConcurrentHashMap<String, Transaction>()
    val handles = ConcurrentHashMap<BigInteger, Handle>()

    /** The socket reports server events here (the same client). */
    val eventCallbacks: JanusClient get() = this

    fun connect() {
        val janusSocket = JanusWebSocket()
        socket = janusSocket
        // The listener is set before connect so that this client is already registered when the
        // socket first reports anything.
        janusSocket.setListener(this)
        janusSocket.connect(urlOverride ?: url)
    }

    /** Sends [body] as a Janus request of [janus] type in this session, on [handleId] if given. */
    fun send(janus: String, transaction: String = randomTransaction(), handleId: BigInteger? = null, body: (JSONObject) -> Unit = {}) {
        val request = JSONObject()
        request.put("janus", janus)
        request.put("transaction", transaction)
        // putOpt skips null values, so before a session exists, or without a handle, those keys
        // are left out.
        request.putOpt("session_id", sessionId)
        request.putOpt("handle_id", handleId)
        body(request)
        socket?.send(request.toString())
    }

    /** Attaches a subscriber handle for the publisher [feedId]. */
    fun subscribe(feedId: BigInteger) {
        val transaction = randomTransaction()
        // The transaction is stored before the request goes out, so its handler is in place when
        // the reply comes back.
        transactions[transaction] = AttachTransaction(this, feedId)
        send("attach", transaction) { it.put("plugin", "janus.plugin.videoroom") }
    }

    fun trickle(handleId: BigInteger, candidate: IceCandidate) {
        val json = JSONObject()
        json.put("candidate", candidate.sdp)
        json.put("sdpMid", candidate.sdpMid)
        json.put("sdpMLineIndex", candidate.sdpMLineIndex)
        send("trickle", handleId = handleId) { it.put("candidate", json) }
    }

    fun trickleComplete(handleId: BigInteger) {
        send("trickle", handleId = handleId) { it.put("candidate", JSONObject().put("completed", true)) }
    }

    /** The publisher's candidates are all gathered. */
    fun onPublisherReady(handleId: BigInteger?) {
        handleId?.let { trickleComplete(it) }
    }

    fun sendIceCandidate(handleId: BigInteger?, candidate: IceCandidate) {
        handleId?.let { trickle(it, candidate) }
    }

    /** The session exists: keep it alive and tell the screen. */
    fun onSessionCreated(sessionId: BigInteger?) {
        // A null id neither starts the keepalive nor reaches the screen.
        if (sessionId == null) return
        startKeepAlive()
        callbacks?.onCreateSession(sessionId)
    }

    fun onEvent(sender: BigInteger?, handleId: BigInteger, data: JSONObject?, jsep: JSONObject?) {
        // With no sender the handle id stands in, and missing data becomes an empty object, so
        // callbacks always get non-null values.
        callbacks?.onMessage(sender ?: handleId, handleId, data ?: JSONObject(), jsep)
    }

    fun onRemoteCandidate(handleId: BigInteger, candidate: JSONObject) {
        callbacks?.onTrickle(handleId, candidate)
    }

    fun onDetached(handleId: BigInteger) {
        // The handle is removed first, so the screen's callback already finds it gone from
        // handles.
        handles.remove(handleId)
        callbacks?.onDetached(handleId)
    }

    fun onError(message: String?) {
        callbacks?.onError(message ?: "")
    }

    fun onDisconnected() {
        // running drops before the interrupt, so the loop ends whether the thread is asleep or
        // between steps.
        running = false
        thread?.interrupt()
        callbacks?.onClose()
    }

    private fun startKeepAlive() {
        running = true
        // The thread is a daemon, so this thread alone does not keep the process's JVM running.
        thread = Thread {
            try {
                while (running) {
                    Thread.sleep(KEEP_ALIVE_MILLIS)
                    // Checking running again after the sleep keeps a keepalive from going out
                    // after a disconnect during the wait.
                    if (running) send("keepalive")
                }
            } catch (e: InterruptedException) {
                // released
            }
        }.apply { isDaemon = true; start() }
    }

    companion object {
        /** Janus ends a session that hears nothing for 60 s. */
        const val KEEP_ALIVE_MILLIS = 25_000L

        private val random = SecureRandom()

        @JvmStatic
        fun randomTransaction(): String = BigInteger(130, random).toString(32)
    }
}

/** The reply to "create" carries the session id. */
class CreateCallback(private val client: JanusClient) : JanusClient.Transaction {
    override val handleId: BigInteger? = null

    override fun onAttached(handleId: BigInteger, response: JSONObject) {}

    override fun onResponse(response: JSONObject) {
        // The id string is parsed into a BigInteger so that ids too large for a Long still fit. A
        // reply without data.id throws.
        val sessionId = BigInteger(response.getJSONObject("data").getString("id"))
        client.sessionId = sessionId
        client.eventCallbacks.onSessionCreated(sessionId)
    }
}

/**
 * The reply to "attach" carries the new handle id: the publisher's own handle, or with [feedId]
 * a subscriber handle for that publisher.
 */
class AttachTransaction(private val client: JanusClient, feedId: BigInteger? = null) : JanusClient.Transaction {
    override val handleId: BigInteger? = feedId

    override fun onAttached(handleId: BigInteger, response: JSONObject) {
        val id = BigInteger(response.getJSONObject("data").getString("id"))
        // The new handle is keyed by its server id, and the handleId passed in is stored as its
        // feedId and reported with it.
        client.handles[id] = JanusClient.Handle(id, handleId)
        client.callbacks?.onSubscribeAttached(id, handleId)
    }

    override fun onResponse(response: JSONObject) {
        val id = BigInteger(response.getJSONObject("data").getString("id"))
        client.handles[id] = JanusClient.Handle(id, null)
        client.callbacks?.onAttached(id)
    }
}

/** The "janus" field of a server message. */
@Suppress("EnumEntryName")
enum class JanusMessageType {
    /**
     * Entries are spelled as the server's values, so a value matches an entry by its name.
     */
    ack, success, error, event, trickle, detached, webrtcup, media, hangup, slowlink, timeout, keepalive, server_info,
}
