/*
 * Checks that two Janus clients, built from the call data the Backend returns, join the same
 * videoroom and see each other. Each Side wires JanusClient callbacks into the videoroom sequence:
 * a created session sends an attach to the videoroom plugin, the attach sends a publisher join
 * with the call's room and pin, and every plugin message goes into a queue. The test logs in,
 * books a duty consultation and starts a call for it. It then takes events from each side's queue
 * in the order the server produces them. Plain JUnit runs it, with no Robolectric.
 */
package app.janus

import backend.Backend
import backend.SignedInApp
import java.math.BigInteger
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test

/** The call's Janus server is the backend stand-in's, at the socketEndpoint it hands out for the call. */
class JanusClientTest {

    /** One side of the call: creates a session, attaches the videoroom handle and joins, as the call screen does. */
    private class Side(call: JSONObject, display: String) {
        /**
         * socketEndpoint comes from the call response, so both sides reach the server the Backend
         * hands out.
         */
        val client = JanusClient(call.getString("socketEndpoint"))
        /**
         * Filled on the socket's thread and drained by the test thread, which is why the queue is
         * a blocking one.
         */
        val events = LinkedBlockingQueue<JSONObject>()

        init {
            client.callbacks = object : JanusClient.Callbacks {
                override fun onCreateSession(sessionId: BigInteger) {
                    // The transaction is stored under its id before the request goes out, so a
                    // reply carrying that id finds AttachTransaction in transactions.
                    val transaction = JanusClient.randomTransaction()
                    client.transactions[transaction] = AttachTransaction(client)
                    client.send("attach", transaction) { it.put("plugin", "janus.plugin.videoroom") }
                }
                override fun onAttached(handleId: BigInteger?) {
                    // The join needs the handle from the attach, so it can only be sent from here.
                    client.send("message", handleId = handleId) {
                        it.put("body", JSONObject().put("request", "join").put("ptype", "publisher").put("display", display)
                            .put("room", call.getLong("roomId")).put("pin", call.getString("pin")))
                    }
                }
                // Only plugin messages are kept. Every other callback is a no-op, which leaves the
                // queue with nothing but videoroom events.
                override fun onMessage(sender: BigInteger, handleId: BigInteger, msg: JSONObject, jsep: JSONObject?) { events += msg }
                override fun onDestroySession(sessionId: BigInteger) {}
                override fun onClose() {}
                override fun onDetached(handleId: BigInteger) {}
                override fun onTrickle(handleId: BigInteger, candidate: JSONObject) {}
                override fun onSubscribeAttached(handleId: BigInteger?, feedId: BigInteger) {}
                override fun onError(error: String) {}
            }
            client.connect()
        }

        /**
         * Waits up to five seconds for the next event, and !! throws if none came, so a missing
         * event fails the test instead of hanging it.
         */
        fun next(): JSONObject = events.poll(5, TimeUnit.SECONDS)!!

        fun close() {
            // running is cleared before the socket closes. 1000 is the WebSocket normal-closure
            // code.
            client.running = false
            client.socket?.webSocket?.close(1000, "done")
        }
    }

    /** J32: both sides join the call's room; the second finds the first among the publishers, the first hears of the second. */
    @Test
    fun sidesJoinTheCallsRoomAndSeeEachOther() {
        val token = SignedInApp.login(backend, api, "+79990000001")
        // The consultation id from this response feeds the call request. The call's data object
        // carries socketEndpoint, roomId and pin.
        val consultation = post(token, "/api/v3/consultation/duty", JSONObject().put("profileId", 1).put("communicationMethod", 2))
        val call = post(token, "/api/v3/call/execute", JSONObject().put("ConsultationId", consultation.getLong("id")).put("CallType", 2))
            .getJSONObject("data")

        val doctor = Side(call, "doctor")
        // The first joiner receives a joined event with an empty publishers list.
        val first = doctor.next()
        assertEquals("joined", first.getString("videoroom"))
        assertEquals(0, first.getJSONArray("publishers").length())
        val patient = Side(call, "patient")
        val joined = patient.next()
        // The second joiner's joined event lists the first side as a publisher, matched by id.
        assertEquals(first.getLong("id"), joined.getJSONArray("publishers").getJSONObject(0).getLong("id"))
        // The client keeps the private_id from its own join reply.
        assertEquals(joined.getLong("private_id"), patient.client.privateId)
        // The doctor's next event announces the patient as a new publisher.
        assertEquals(joined.getLong("id"), doctor.next().getJSONArray("publishers").getJSONObject(0).getLong("id"))

        patient.close()
        // Once the patient's socket closes, the room tells the doctor through a leaving field that
        // carries the patient's id.
        assertEquals(joined.getLong("id"), doctor.next().getLong("leaving"))
        doctor.close()
    }

    /**
     * Posts JSON with the bearer token and parses the body as an object. An empty or non-JSON body
     * throws.
     */
    private fun post(token: String, path: String, body: JSONObject): JSONObject =
        OkHttpClient().newCall(Request.Builder().url(api + path).header("Authorization", "Bearer $token")
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()).execute().use { JSONObject(it.body!!.string()) }

    companion object {
        private val backend = Backend()
        private lateinit var api: String

        @BeforeClass
        @JvmStatic
        fun start() {
            api = backend.start(tls = false)
        }

        @AfterClass
        @JvmStatic
        fun stop() = backend.shutdown()
    }
}
