package app.socket

import android.net.Uri
import androidx.compose.ui.platform.l2_2
import com.neovisionaries.ws.client.WebSocketException
import eg.h0_2
import auth.AuthStorage
import auth.PrefKeyListener
import ru.taltevik.core.data.network.WebSocketResponse
import java.io.IOException
import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException
import java.util.ArrayDeque
import java.util.TreeMap
import javax.net.ssl.SSLContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import websocketflow.WebSocketCallInfoFlow
import websocketflow.WebSocketChatMessageDataSource
import websocketflow.WebSocketConsultationFlow
import websocketflow.WebSocketRawFlow
import websocketflow.WebSocketReferralFlow
import websocketflow.WebSocketRemoteMonitoringFlow
import websocketflow.DispatcherResponseFlow
import endpoint.EndpointManager
import vf.e0_2
import vf.f0_2
import vf.i0_2
import vf.m0_2
import app.log.a_2

class WebSocketClient(
    private val moshi: h0_2,
    private val endpointManager: EndpointManager,
    private val authDataSource: AuthStorage,
    private val dispatcherResponseFlow: DispatcherResponseFlow,
    private val webSocketChatMessageDataSource: WebSocketChatMessageDataSource,
    private val webSocketCallInfoFlow: WebSocketCallInfoFlow,
    private val webSocketConsultationFlow: WebSocketConsultationFlow,
    private val webSocketRemoteMonitoringFlow: WebSocketRemoteMonitoringFlow,
    private val webSocketRawFlow: WebSocketRawFlow,
    private val webSocketReferralFlow : WebSocketReferralFlow
) {

    private var connected: Boolean = false

    private var didDisconnect: Boolean = false

    private var socket: e0_2? = null

    var accessToken: String? = null

    private var tryConnectJob: Job? = null

    private var connectJob: Job? = null

    private val coroutineContext = l2_2.h() + Dispatchers.Main
    private val scope = CoroutineScope(coroutineContext)
    private val socketListener = object : f0_2() {
        override fun a(websocket: e0_2, headers: TreeMap<String, MutableList<String>>) {
            a_2.a("socket connected")
            log("socket connected")
            // The handshake message is sent as soon as the socket opens. sendMessage lets it
            // through even though connected is still false.
            sendMessage("{\"protocol\":\"json\",\"version\":1}")          // первое сообщение при подключении
        }


        override fun m() {
            a_2.a("socket onDisconnected")
            log("socket disconnected")
            // After an unexpected drop this reconnects; tryConnect does nothing after an explicit
            // disconnect() or without a token.
            connected = false
            tryConnect()
        }

        override fun s(websocket: e0_2, cause: WebSocketException) {
            connected = false
            a_2.a("socket onError. Cause = %s", cause.message)
            log("socket onError. Cause = ${cause.message}")
        }

        override fun z(websocket: e0_2, text: String) {
            a_2.a("onTextMessage() = $text")
            log(text)

            // handshake accepted: flush the queued messages
            if (text == "{}\u001E") {
                // This is set before flushing so that each queued message is sent by sendMessage
                // rather than put back in the queue.
                connected = true

                // A disconnect() during the flush stops the loop, and the remaining messages stay
                // queued for the next connection.
                while (!didDisconnect) {
                    if (pendingMessages.peek() != null) {
                        a_2.a("queue size = ${pendingMessages.size}")
                        log("queue size = ${pendingMessages.size}")

                        sendMessage(pendingMessages.poll() ?: return)
                    } else {
                        break
                    }
                }
                return
            }

            if (text == "{\"error\":\"Handshake was canceled.\"}\u001E") {
                connected = false
                socket?.d()
                return
            }

            val firstIndex = text.indexOf("{", 0)
            val lastIndex = text.lastIndexOf("}") + 1
            val strJson = text.substring(firstIndex, lastIndex)
            val response = try {
                val adapter = moshi.a(WebSocketResponse::class.java)
                // Only the first argument response of a message is handled.
                adapter.b(strJson)?.argumentResponses?.firstOrNull()
            } catch (e: Exception) {
                a_2.c(e)
                // A message that fails to parse is logged and dropped.
                return
            }


            response?.let {
                scope.launch(
                    block = MessageReceivedCoroutine(
                        it,
                        this@WebSocketClient
                    )
                )
            }
        }
    }
    private val socketFactory = vf.h0_2()
    private val pendingMessages: ArrayDeque<String> = ArrayDeque<String>()


    init {
        try {
            socketFactory.d = true
            val context = SSLContext.getInstance("TLS")
            try {
                // With all arguments null, the default key managers, trust managers and random
                // source are used.
                context.init(
                    null,
                    null,
                    null
                )
            } catch (e: KeyManagementException) {
                throw RuntimeException("Failed to initialize an SSLContext.", e)
            }
            socketFactory.a.b = context

        } catch (ex: NoSuchAlgorithmException) {
            a_2.c(ex)
            log(ex.message)
        }

        scope.launch {
            authDataSource.preferencesProvider.ensureInitialized()
            val preferences = authDataSource.preferences
            val token = preferences.getString("access_token", "") as String
            val tokenFlow = MutableStateFlow(token)
            val listener = PrefKeyListener("access_token", tokenFlow, preferences)
            preferences.registerOnSharedPreferenceChangeListener(listener)
            // This suspends for the life of the scope; the preference listener is unregistered
            // once collection ends.
            tokenFlow
                .onCompletion { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
                .collect(TokenCollector(this@WebSocketClient))
        }
    }

    private class TokenCollector(private val client: WebSocketClient) : FlowCollector<String> {
        override suspend fun emit(value: String) {
            // An empty token, including the "" default when none is stored, means signed out and
            // disconnects.
            val str = if (value.isEmpty()) null else value
            client.accessToken = str

            if (str == null) client.disconnect() else {
                // A new token clears an earlier explicit disconnect so that tryConnect can
                // proceed.
                client.didDisconnect = false
                client.tryConnect()
            }
        }
    }

    fun disconnect() {
        // This is set first so that the tryConnect from the disconnect callback returns instead of
        // reconnecting.
        didDisconnect = true
        connected = false
        connectJob?.cancel()
        a_2.a("disconnecting...")
        log("disconnecting...")
        socket?.b()
        socket?.d()
        socket = null
    }

    fun sendMessage(string: String) {
        val isOpen = !didDisconnect && socket?.let { synchronized(it.b) { it.b.a == m0_2.OPEN } } == true
        // Other messages wait in the queue until the server accepts the handshake and connected
        // becomes true.
        if (isOpen && (string == "{\"protocol\":\"json\",\"version\":1}" || connected)) {
            a_2.a("sendMessage = $string")
            log("sendMessage = $string")
            socket?.f(i0_2.b(string))      // отправка сообщения
        } else {
            a_2.a("cant send message, putting it in queue, queue size = ${pendingMessages.size}, message = $string")
            log("cant send message, putting it in queue, queue size = ${pendingMessages.size}, message = $string")
            pendingMessages.addLast(string) //добавление в очередь
        }
    }

    fun log(message: String?) {
        if (message == null) return
        val messageLine = "$message\n\n"
        webSocketRawFlow.flow.tryEmit(messageLine)
    }

    fun tryConnect() {
        if (accessToken == null || didDisconnect) return
        if (socket?.let { synchronized(it.b) { it.b.a == m0_2.OPEN } } == true) return
        // Only one connection attempt runs at a time, and a newer call cancels the older one.
        tryConnectJob?.cancel()
        tryConnectJob = scope.launch(Dispatchers.IO) {
            val url = Uri.parse(endpointManager.value.url)
                .buildUpon()
                .scheme("wss")
                .path("/ws")
                .appendQueryParameter("access_token", accessToken)
                .build()
                .toString()

            try {
                socketFactory.c = 600000
                socket = socketFactory.a(url)    // создаем сокет
            } catch (e: IOException) {
                a_2.a("create Socket error, e = ${e.message}")
                log("create Socket error, e = ${e.message}")
            }
            socket?.b()
            // register the listener on the socket
            socket?.let {
                val listeners = it.d
                synchronized(listeners.b) {
                    listeners.b.add(socketListener)
                    listeners.c = true
                }
            }

            try {
                a_2.a("connecting...")
                log("connecting...")
                socket?.c()
                // The previous loop is cancelled so that only one runs per connection.
                // disconnect() also cancels it.
                connectJob?.cancel()
                connectJob = scope.launch(block = PingLoopCoroutine(this@WebSocketClient))
            } catch (e: WebSocketException) {
                a_2.a("e in connect = %s", e.message)
                log("e in connect = ${e.message}")
                // This waits 1000 ms before retrying, and the retry starts a new attempt job.
                delay(500 * 2L)
                tryConnect()
            }
        }
    }
}
