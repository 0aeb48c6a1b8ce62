/*
 * Keeps one authenticated websocket connection alive and routes its traffic. A preference watcher
 * feeds the stored access token to TokenCollector: a non-empty token starts tryConnect and an
 * empty one calls disconnect. tryConnect builds the socket on an IO coroutine, attaches
 * socketListener and starts the ping job once connected. The listener sends the protocol
 * handshake, marks the client connected when the server answers, drains pendingMessages and passes
 * each decoded response to messageReceived on the main scope. Every frame sent or received is also
 * echoed to webSocketRawFlow through log.
 */
package app.socket

import android.net.Uri
import app.log.Logger2
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketFrame
import com.squareup.moshi.Moshi
import auth.AuthStorage
import auth.PrefKeyListener
import ru.taltevik.core.data.network.WebSocketResponse
import java.io.IOException
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import javax.net.ssl.SSLContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import websocket.WebSocketCallInfoFlow
import websocket.WebSocketChatMessageDataSource
import websocket.WebSocketConsultationFlow
import websocket.WebSocketRawFlow
import websocket.WebSocketReferralFlow
import websocket.WebSocketRemoteMonitoringFlow
import websocket.DispatcherResponseFlow
import endpoint.EndpointManager

class WebSocketClient(
    internal val moshi: Moshi,
    private val endpointManager: EndpointManager,
    private val authDataSource: AuthStorage,
    internal val dispatcherResponseFlow: DispatcherResponseFlow,
    internal val webSocketChatMessageDataSource: WebSocketChatMessageDataSource,
    internal val webSocketCallInfoFlow: WebSocketCallInfoFlow,
    internal val webSocketConsultationFlow: WebSocketConsultationFlow,
    internal val webSocketRemoteMonitoringFlow: WebSocketRemoteMonitoringFlow,
    val webSocketRawFlow: WebSocketRawFlow,
    internal val webSocketReferralFlow : WebSocketReferralFlow
) {

    /**
     * True only after the server acknowledges the handshake. Until then sendMessage queues every
     * string except the handshake; disconnect, onError and a cancelled handshake clear it.
     */
    private var connected: Boolean = false

    /**
     * Set by disconnect to stop reconnecting, sending and queue draining. Only a non-empty token
     * emission or the isClosing setter clears it.
     */
    private var didDisconnect: Boolean = false

    /** AppActivity's name for [didDisconnect]: cleared before it reconnects in onStart. */
    var isClosing: Boolean
        get() = didDisconnect
        set(value) { didDisconnect = value }

    internal var socket: WebSocket? = null

    /**
     * Null means no usable token, and tryConnect returns at once.
     */
    var accessToken: String? = null

    /**
     * Holds the current connection attempt, so a new attempt cancels the previous one.
     */
    private var tryConnectJob: Job? = null

    /**
     * Runs startPing for the current connection; it is replaced on each successful connect and
     * cancelled by disconnect.
     */
    private var connectJob: Job? = null

    /**
     * SupervisorJob keeps one failing child from cancelling the scope; Main makes messageReceived
     * and the ping loop start on the main thread.
     */
    private val coroutineContext = SupervisorJob() + Dispatchers.Main
    val scope = CoroutineScope(coroutineContext)
    private val socketListener = object : WebSocketAdapter() {
        override fun onConnected(websocket: WebSocket, headers: MutableMap<String, MutableList<String>>) {
            Logger2.debug("socket connected")
            log("socket connected")
            // The handshake must go out while connected is still false, so sendMessage exempts
            // exactly this string from the connected check.
            sendMessage("{\"protocol\":\"json\",\"version\":1}")          // первое сообщение при подключении
        }


        override fun onDisconnected(websocket: WebSocket, serverCloseFrame: WebSocketFrame?, clientCloseFrame: WebSocketFrame?, closedByServer: Boolean) {
            Logger2.debug("socket onDisconnected")
            log("socket disconnected")
            connected = false
            // Reconnects unless disconnect set didDisconnect or the token is gone, because
            // tryConnect checks both.
            tryConnect()
        }

        override fun onError(websocket: WebSocket, cause: WebSocketException) {
            // Only marks the client as not connected; any reconnect comes from onDisconnected or
            // from the retry in tryConnect.
            connected = false
            Logger2.debug("socket onError. Cause = %s", cause.message)
            log("socket onError. Cause = ${cause.message}")
        }

        override fun onTextMessage(websocket: WebSocket, text: String) {
            Logger2.debug("onTextMessage() = $text")
            log(text)

            // handshake accepted: flush the queued messages
            if (text == "{}\u001E") {
                connected = true

                // Drains in FIFO order; with connected now true, sendMessage sends directly. If
                // the socket closes midway, the loop stops and the rest stays queued.
                while (!didDisconnect && connected && socket?.isOpen == true) {
                    if (pendingMessages.peek() != null) {
                        Logger2.debug("queue size = ${pendingMessages.size}")
                        log("queue size = ${pendingMessages.size}")

                        sendMessage(pendingMessages.poll() ?: return)
                    } else {
                        break
                    }
                }
                return
            }

            // didDisconnect stays false here, so closing the socket leads through onDisconnected
            // to a fresh tryConnect.
            if (text == "{\"error\":\"Handshake was canceled.\"}\u001E") {
                connected = false
                socket?.disconnect()
                return
            }

            val firstIndex = text.indexOf("{", 0)
            val lastIndex = text.lastIndexOf("}") + 1
            val strJson = text.substring(firstIndex, lastIndex)
            // A parse failure is logged and the frame dropped; a null result or empty
            // argumentResponses yields null, so nothing is launched.
            val response = try {
                val adapter = moshi.adapter(WebSocketResponse::class.java)
                adapter.fromJson(strJson)?.argumentResponses?.firstOrNull()
            } catch (e: Exception) {
                Logger2.error(e)
                return
            }


            response?.let {
                scope.launch {
                    messageReceived(
                        it,
                        this@WebSocketClient
                    )
                }
            }
        }
    }
    private val socketFactory = WebSocketFactory()
    /**
     * FIFO of messages sent before the handshake completed; it is kept across disconnects and
     * flushed after the next acknowledgement.
     */
    private val pendingMessages: ArrayDeque<String> = ArrayDeque<String>()


    /**
     * Hostname verification plus a TLS context with default key and trust managers. A missing TLS
     * algorithm is only logged and the factory keeps its default; a KeyManagementException makes
     * construction throw.
     */
    init {
        try {
            socketFactory.setVerifyHostname(true)
            val context = SSLContext.getInstance("TLS")
            try {
                context.init(
                    null,
                    null,
                    null
                )
            } catch (e: KeyManagementException) {
                throw RuntimeException("Failed to initialize an SSLContext.", e)
            }
            socketFactory.setSSLContext(context)

        } catch (ex: NoSuchAlgorithmException) {
            Logger2.error(ex)
            log(ex.message)
        }

        // A StateFlow emits its initial value at once, so a stored token starts a connection right
        // after construction. A missing key reads as "", which disconnects. The preference
        // listener is removed when collection ends, e.g. when scope is cancelled.
        scope.launch {
            val preferences = authDataSource.prefs
            val token = preferences.getString("access_token", "") as String
            val tokenFlow = MutableStateFlow(token)
            val listener = PrefKeyListener("access_token", tokenFlow, preferences)
            preferences.registerOnSharedPreferenceChangeListener(listener)
            tokenFlow
                .onCompletion { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
                .collect(TokenCollector(this@WebSocketClient))
        }
    }

    /**
     * An empty token counts as logged out.
     */
    private class TokenCollector(private val client: WebSocketClient) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            val str = if (value.isEmpty()) null else value
            client.accessToken = str

            if (str == null) client.disconnect() else {
                // Clearing the flag re-enables reconnecting after an earlier disconnect.
                client.didDisconnect = false
                client.tryConnect()
            }
        }
    }

    /**
     * The flag is set and the listeners cleared before closing, so the resulting close does not
     * start a reconnect.
     */
    fun disconnect() {
        didDisconnect = true
        connected = false
        tryConnectJob?.cancel()
        connectJob?.cancel()
        Logger2.debug("disconnecting...")
        log("disconnecting...")
        socket?.clearListeners()
        socket?.disconnect()
        socket = null
    }

    fun sendMessage(string: String) {
        // Both didDisconnect and an open socket are required; beyond that, only the handshake
        // string may go out before connected is true.
        val isOpen = !didDisconnect && socket?.isOpen == true
        if (isOpen && (string == "{\"protocol\":\"json\",\"version\":1}" || connected)) {
            Logger2.debug("sendMessage = $string")
            log("sendMessage = $string")
            socket?.sendText(string)      // отправка сообщения
        } else {
            Logger2.debug("cant send message, putting it in queue, queue size = ${pendingMessages.size}, message = $string")
            log("cant send message, putting it in queue, queue size = ${pendingMessages.size}, message = $string")
            pendingMessages.addLast(string) //добавление в очередь
        }
    }

    /**
     * Null messages are ignored; the blank line separates entries in the raw log.
     */
    fun log(message: String?) {
        if (message == null) return
        val messageLine = "$message\n\n"
        webSocketRawFlow.flow.tryEmit(messageLine)
    }

    /** AppActivity's name for [tryConnect]. */
    fun connect() = tryConnect()

    /**
     * Returns early when there is no token, after disconnect, or while a socket is already open.
     */
    fun tryConnect() {
        if (accessToken == null || didDisconnect) return
        if (socket?.isOpen == true) return
        tryConnectJob?.cancel()
        tryConnectJob = scope.launch(Dispatchers.IO) {
            // Keeps the endpoint's host and port but forces scheme wss, replaces any path with /ws
            // and appends the token as access_token.
            val url = Uri.parse(endpointManager.value.url)
                .buildUpon()
                .scheme("wss")
                .path("/ws")
                .appendQueryParameter("access_token", accessToken)
                .build()
                .toString()

            try {
                // The connection timeout is 600000 ms, i.e. ten minutes.
                socketFactory.setConnectionTimeout(600000)
                socket = socketFactory.createSocket(url)    // создаем сокет
            } catch (e: IOException) {
                Logger2.debug("create Socket error, e = ${e.message}")
                log("create Socket error, e = ${e.message}")
            }
            // Clearing first keeps an old socket from ending up with socketListener twice.
            socket?.clearListeners()
            // register the listener on the socket
            socket?.addListener(socketListener)

            try {
                Logger2.debug("connecting...")
                log("connecting...")
                val attempt = socket
                attempt?.connect()
                // An attempt cancelled while connecting closes its own socket, quietly.
                if (!isActive) {
                    attempt?.clearListeners()
                    attempt?.disconnect()
                    return@launch
                }
                // Cancelling first leaves one ping loop per connection.
                connectJob?.cancel()
                connectJob = scope.launch { startPing(this@WebSocketClient) }
            } catch (e: WebSocketException) {
                Logger2.debug("e in connect = %s", e.message)
                log("e in connect = ${e.message}")
                // Waits 1000 ms, then starts a new attempt; this repeats for as long as connecting
                // keeps throwing and the guards in tryConnect pass.
                delay(500 * 2L)
                tryConnect()
            }
        }
    }
}
