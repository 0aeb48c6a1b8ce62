package app.janus

import java.math.BigInteger
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The test server answers as a Janus server with the videoroom plugin. */
class JanusClientTest {

    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    private fun reply(request: JSONObject, janus: String) =
        JSONObject().put("janus", janus).put("transaction", request.getString("transaction"))

    /** J32: the client creates a session, attaches the videoroom handle and hears its "joined" event. */
    @Test
    fun createsSessionAttachesAndJoins() {
        val requests = mutableListOf<JSONObject>()
        server.enqueue(MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                val request = JSONObject(text)
                requests += request
                when (request.getString("janus")) {
                    "create" -> webSocket.send(reply(request, "success").put("data", JSONObject().put("id", 111)).toString())
                    "attach" -> {
                        webSocket.send(reply(request, "success").put("data", JSONObject().put("id", 222)).toString())
                        val joined = JSONObject().put("videoroom", "joined").put("private_id", 7)
                        webSocket.send(JSONObject().put("janus", "event").put("sender", 222)
                            .put("plugindata", JSONObject().put("data", joined)).toString())
                    }
                }
            }

            // As a server does, answer the client's close, so the connection ends.
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(code, null)
            }
        }))
        val client = JanusClient(server.url("/janus").toString().replace("http", "ws"))
        val joined = CountDownLatch(1)
        var attachedHandle: BigInteger? = null
        var event: String? = null
        client.callbacks = object : JanusClient.Callbacks {
            override fun onCreateSession(sessionId: BigInteger) {
                // As the call screen does: attach the videoroom plugin in the new session.
                val transaction = JanusClient.randomTransaction()
                client.transactions[transaction] = AttachTransaction(client)
                client.send("attach", transaction) { it.put("plugin", "janus.plugin.videoroom") }
            }
            override fun onAttached(handleId: BigInteger?) { attachedHandle = handleId }
            override fun onMessage(sender: BigInteger, handleId: BigInteger, msg: JSONObject, jsep: JSONObject?) {
                event = msg.getString("videoroom")
                joined.countDown()
            }
            override fun onDestroySession(sessionId: BigInteger) {}
            override fun onClose() {}
            override fun onDetached(handleId: BigInteger) {}
            override fun onTrickle(handleId: BigInteger, candidate: JSONObject) {}
            override fun onSubscribeAttached(handleId: BigInteger?, feedId: BigInteger) {}
            override fun onError(error: String) {}
        }
        client.connect()

        assertTrue(joined.await(5, TimeUnit.SECONDS))
        assertEquals(BigInteger.valueOf(111), client.sessionId)
        assertEquals(BigInteger.valueOf(222), attachedHandle)
        assertEquals("joined", event)
        assertEquals(7L, client.privateId)
        assertEquals(111L, requests[1].getLong("session_id"))
        client.running = false
        client.socket?.webSocket?.close(1000, "done")
    }
}
