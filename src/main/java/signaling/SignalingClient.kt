/*
 * Keeps one process-wide call-hub connection: connect replaces any earlier socket and binds a new
 * listener to the given screen, send writes raw text, disconnect closes and forgets the socket.
 * The listener runs on OkHttp's threads, sends the handshake, splits frames and turns invocations
 * into peer-connection steps; remote ICE candidates meet the screen's buffer under that buffer's
 * lock.
 */
package signaling

import android.util.Log
import endpoint.EndpointManager
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray
import org.json.JSONObject
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription
import rtc.CustomSdpObserver
import ru.lordavel.mobile.webrtc.ui.ActivityCall

/**
 * The signaling of the legacy peer-to-peer call: one websocket to the backend's call hub
 * ([HUB_PATH] on the API host, the access token as query parameter) in the hub's JSON protocol.
 * Each message is a JSON object ended by the record separator; after the handshake, type 1 is an
 * invocation of "target" with positional "arguments". The call screen sends its invocations
 * (CallingWithConsultation, ResendOffer, SendIce, SendAnswer, Respond, Stop) through [send]; the
 * other side's arrive as Offer(sdp), Answer(sdp, callerId), Ice(candidate) and Stop() and drive
 * the call screen.
 */
class SignalingClient private constructor() {

    /** The call screen, as far as the signaling drives it. */
    interface Listener {
        fun isIncomingCall(): Boolean
        fun createPeerConnection2()
        fun startCall()
        fun createAnswer()
        fun flushPostponedCandidates(callerId: String)
        fun hangUp()
    }

    private val client = OkHttpClient()
    /**
     * Only this socket counts; the listener ignores messages from any earlier one.
     */
    private var socket: WebSocket? = null

    /** The call screen of the connection now open. */
    @Volatile
    var activity: ActivityCall? = null
        /**
         * Changed only by connect and disconnect; Volatile publishes the latest value to other
         * threads.
         */
        private set

    fun connect(activity: ActivityCall, token: String?, endpointManager: EndpointManager) {
        // Closing first keeps at most one hub connection.
        disconnect()
        this.activity = activity
        // Trailing slashes are trimmed so the path joins with one slash; a null token adds the
        // parameter name with no value.
        val url = (endpointManager.current().api.trimEnd('/') + HUB_PATH).toHttpUrl().newBuilder()
            .addQueryParameter("access_token", token)
            .build()
        socket = client.newWebSocket(Request.Builder().url(url).build(), HubListener(activity))
    }

    fun send(message: String) {
        // The text goes out as given, so callers add the hub framing; a refused send is only
        // logged, not queued.
        val sent = socket?.send(message) ?: false
        if (!sent) Log.d(TAG, "not sent, no open hub connection: $message")
    }

    fun disconnect() {
        // 1000 is the normal-closure code; the cleared field makes the old listener drop late
        // messages.
        socket?.close(1000, null)
        socket = null
        activity = null
    }

    private inner class HubListener(private val activity: ActivityCall) : WebSocketListener() {
        private var handshakeDone = false

        override fun onOpen(webSocket: WebSocket, response: Response) {
            webSocket.send("{\"protocol\":\"json\",\"version\":1}$RS")
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (socket !== webSocket) return
            // One text may hold several frames: A RS B RS splits into A, B and an empty tail,
            // which is dropped.
            text.split(RS).filter { it.isNotBlank() }.forEach { frame ->
                val message = JSONObject(frame)
                // The first frame per connection is the handshake reply; after it, only type 1
                // invocations act.
                if (!handshakeDone) {
                    handshakeDone = true
                    if (message.has("error")) Log.d(TAG, "hub refused: ${message.getString("error")}") else onReady()
                } else if (message.optInt("type") == 1) {
                    onInvocation(message.getString("target"), message.optJSONArray("arguments") ?: JSONArray())
                }
            }
        }

        /**
         * Only logs: nothing reconnects, and later sends on this socket are refused.
         */
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            Log.d(TAG, "hub connection failed: ${t.message}")
        }

        /**
         * The calling side now places its call; the called side answers at once when "answer" on
         * the notification opened the screen.
         */
        private fun onReady() {
            // Set on the socket thread; the screen work below is posted to the UI thread.
            activity.isReadyToSend = true
            activity.runOnUiThread {
                if (!activity.isIncomingCall()) {
                    activity.createPeerConnection2()
                    activity.startCall()
                } else if (activity.intent.getBooleanExtra("IS_ANSWERED_FROM_NOTIFICATION_EXTRA", false) && activity.checkPermissions()) {
                    activity.initWebRtc()
                    activity.configureAudio(activity.callType)
                    activity.acceptCall()
                }
            }
        }

        /**
         * Runs on the socket thread; only Stop moves to the UI thread.
         */
        private fun onInvocation(target: String, arguments: JSONArray) {
            when (target) {
                "Offer" -> {
                    if (activity.peerConnection == null) activity.createPeerConnection2()
                    // The answer is created only after the offer has been set.
                    setRemote(SessionDescription(SessionDescription.Type.OFFER, arguments.getString(0))) { activity.createAnswer() }
                }
                "Answer" -> {
                    setRemote(SessionDescription(SessionDescription.Type.ANSWER, arguments.getString(0))) {}
                    // Called right after the remote description is requested, without waiting for
                    // it; the caller id is empty when absent.
                    activity.flushPostponedCandidates(arguments.optString(1))
                }
                "Ice" -> {
                    val json = arguments.getJSONObject(0)
                    val candidate = IceCandidate(json.getString("sdpMid"), json.getInt("sdpMLineIndex"), json.getString("candidate"))
                    val peerConnection = activity.peerConnection
                    // Same lock as the drain in setRemote: the candidate is added once a remote
                    // description exists, otherwise buffered for that drain.
                    synchronized(activity.bufferedCandidates) {
                        if (peerConnection?.remoteDescription != null) peerConnection.addIceCandidate(candidate)
                        else activity.bufferedCandidates.add(candidate)
                    }
                }
                "Stop" -> activity.runOnUiThread { if (!activity.isFinishing) activity.hangUp() }
                else -> Log.d(TAG, "unknown invocation $target")
            }
        }

        /** Sets the other side's description, then adds the candidates that came before it. */
        private fun setRemote(description: SessionDescription, then: () -> Unit) {
            // With no peer connection the description is dropped and then never runs.
            val peerConnection = activity.peerConnection ?: return
            peerConnection.setRemoteDescription(object : CustomSdpObserver("remoteSetDesc") {
                override fun onSetSuccess() {
                    super.onSetSuccess()
                    // then runs before the buffered candidates are added, so an answer starts
                    // first.
                    then()
                    synchronized(activity.bufferedCandidates) {
                        activity.bufferedCandidates.forEach { peerConnection.addIceCandidate(it) }
                        activity.bufferedCandidates.clear()
                    }
                }
            }, description)
        }
    }

    companion object {
        private const val TAG = "SignalingClient"

        /** The call hub's path on the API host. */
        const val HUB_PATH = "/hubs/call"

        /** Ends each message of the hub protocol. */
        private const val RS = "\u001e"

        private val instance = SignalingClient()

        @JvmStatic
        fun getInstance(): SignalingClient = instance
    }
}
