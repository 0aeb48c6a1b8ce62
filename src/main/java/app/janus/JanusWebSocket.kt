/*
 * Wraps an OkHttp WebSocket that speaks Janus's protocol and routes each incoming JSON message to
 * the JanusClient registered as listener. connect opens the socket, and onOpen then sends a
 * "create" request whose reply is matched through the client's transactions map, which links
 * transaction strings to callbacks. onMessage parses the "janus" type and dispatches on it, either
 * to a pending transaction callback or to the client's eventCallbacks, using the client's handles
 * map to resolve "sender". A connected flag gates send; it is set on open and cleared on close or
 * failure. setListener must run before the socket opens, or the create request is never sent.
 */
package app.janus

import app.log.Logger2
import java.math.BigInteger
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONException
import org.json.JSONObject

class JanusWebSocket {

    /**
     * Assigned by connect before the handshake finishes, so it can be non-null while connected is
     * still false.
     */
    var webSocket: WebSocket? = null

    /** Opens the socket to [url] in Janus's subprotocol; [SocketListener] takes its events. */
    fun connect(url: String) {
        val request = Request.Builder().url(url).addHeader("Sec-WebSocket-Protocol", "janus-protocol").build()
        webSocket = OkHttpClient().newWebSocket(request, SocketListener())
    }

    /**
     * Sends only after onOpen has set connected; a message sent earlier, or after close or
     * failure, is logged and dropped, not queued.
     */
    fun send(message: String) {
        if (webSocket != null && connected) {
            Logger2.info("send==>>$message")
            webSocket?.send(message)
        } else {
            Logger2.debug("send failed socket not connected")
        }
    }

    /**
     * Written from the listener callbacks and read by send.
     */
    private var connected = false
    private var listener: SocketListenerCallback? = null

    fun setListener(listenter: SocketListenerCallback) {
        listener = listenter
    }
    /**
     * Inner so its callbacks can read and write the outer connected flag and listener.
     */
    inner class SocketListener : WebSocketListener() {
        override fun onOpen(
            webSocket: WebSocket,
            response: Response
        ) {
            connected = true
            Logger2.info("onOpen")
            // Every callback treats the listener as a JanusClient; with no listener set, opening
            // sends nothing.
            val eventHandler = listener
            if (eventHandler != null) {
                val janusClient = eventHandler as JanusClient
                val transaction: String = JanusClient.randomTransaction()
                // The callback is stored under the transaction before the request goes out, so the
                // reply can find it in the map.
                janusClient.transactions[transaction] =
                    CreateCallback(janusClient)
                try {
                    val message = JSONObject()
                    message.put("janus", "create")
                    message.put("transaction", transaction)
                    janusClient.socket!!.send(message.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            Logger2.info("onMessage $text")
            val eventHandler = listener
            if (eventHandler != null) {
                val janusClient = eventHandler as JanusClient
                Logger2.info("onMessage = $text")
                try {
                    val response = JSONObject(text)
                    // The type is looked up by its lowercased name. A value with no matching
                    // JanusMessageType constant makes valueOf throw, and the outer catch reports
                    // that through onError.
                    val type =
                        JanusMessageType.valueOf(response.getString("janus").lowercase())
                    val transaction: String? = if (response.has("transaction")) response.getString("transaction") else null
                    val sender: BigInteger? = if (response.has("sender")) BigInteger(response.getString("sender")) else null
                    // Null when there is no sender or the sender is not a known handle id;
                    // detached, event and candidate messages are then ignored.
                    val handle = if (sender != null) janusClient.handles[sender] else null
                    // An ack only drops the pending entry for its transaction; nothing is passed
                    // on to the client.
                    if (type == JanusMessageType.ack) {
                        if (transaction != null && janusClient.transactions[transaction] != null) {
                            janusClient.transactions.remove(transaction)
                        }
                        return
                    }
                    // A success reply without a transaction is reported as session creation.
                    if (type == JanusMessageType.success && transaction == null) {
                        eventHandler.eventCallbacks?.onSessionCreated(janusClient.sessionId)
                        return
                    }
                    val callbackHandler = janusClient.transactions
                    if (type == JanusMessageType.success) {
                        if (transaction != null) {
                            val callback = callbackHandler[transaction]
                            if (callback != null) {
                                try {
                                    // A callback that carries a handle id is routed to onAttached
                                    // with that id, otherwise to onResponse. The entry is removed
                                    // only after the callback returns normally; if it throws, the
                                    // exception is printed and the entry stays in the map.
                                    val handleId = callback.handleId
                                    if (handleId != null) {
                                        callback.onAttached(handleId, response)
                                    } else {
                                        callback.onResponse(response)
                                    }
                                    janusClient.transactions.remove(transaction)
                                } catch (eex: Exception) {
                                    eex.printStackTrace()
                                }
                            }
                        }
                        return
                    }
                    if (type == JanusMessageType.detached) {
                        if (handle != null) {
                            eventHandler.eventCallbacks?.onDetached(handle.handleId)
                        }
                        return
                    }
                    if (type == JanusMessageType.event) {
                        if (handle != null) {
                            val plugindata =
                                if (response.has("plugindata")) response.getJSONObject("plugindata") else null
                            // Events without plugindata are not passed on. Events whose plugindata
                            // has no "data" still reach onEvent, with null data.
                            if (plugindata != null) {
                                var data: JSONObject? = null
                                if (plugindata.has("data")) {
                                    data = plugindata.getJSONObject("data")
                                    // A videoroom "joined" event stores private_id on the client.
                                    // A JSON error here is caught locally, so onEvent still runs.
                                    if (data.has("videoroom")) {
                                        try {
                                            val event =
                                                data.getString("videoroom")
                                            if (event == "joined") {
                                                janusClient.privateId = data.getLong("private_id")
                                            }
                                        } catch (e: JSONException) {
                                            Logger2.info("e = ${e.message}")
                                            e.printStackTrace()
                                        }
                                    }
                                }
                                val jsep = if (response.has("jsep")) response.getJSONObject("jsep") else null
                                eventHandler.eventCallbacks?.onEvent(sender, handle.handleId, data, jsep)
                            }
                        }
                    } else if (type != JanusMessageType.trickle) {
                        // An error is reported only when its transaction was still pending; the
                        // remove both checks for the entry and clears it. An error without
                        // "error.reason" yields onError(null).
                        if (type == JanusMessageType.error && transaction != null &&
                            janusClient.transactions.remove(transaction) != null
                        ) {
                            eventHandler.eventCallbacks?.onError(response.optJSONObject("error")?.optString("reason"))
                        }
                        return
                    }
                    // Trickle and event messages may carry a remote ICE candidate
                    if (handle != null) {
                        if (response.has("candidate")) {
                            val candidat = response.getJSONObject("candidate")
                            eventHandler.eventCallbacks?.onRemoteCandidate(handle.handleId, candidat)
                        }
                    }
                } catch (ex: Exception) {
                    Logger2.info("ex.getMessage() = %s", ex.message)
                    eventHandler.eventCallbacks?.onError(ex.message)
                }
            }
        }

        override fun onClosed(
            webSocket: WebSocket,
            code: Int,
            reason: String
        ) {
            Logger2.info("onClosed $reason")
            // onClosed and onFailure both clear connected, so send stops, and then tell the client
            // it is disconnected.
            connected = false
            if (listener != null) {
                (listener as JanusClient?)?.onDisconnected()
            }
        }

        override fun onFailure(webSocket: WebSocket, error: Throwable, response: Response?) {
            Logger2.info("onFailure ${error.message}")
            connected = false
            if (listener != null) {
                (listener as JanusClient?)?.onDisconnected()
            }
        }
    }

    /**
     * Declares no members; it only gives the listener a type.
     */
    interface SocketListenerCallback
}
