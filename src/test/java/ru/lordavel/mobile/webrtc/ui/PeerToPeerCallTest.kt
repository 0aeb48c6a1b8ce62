/*
 * Plays both sides of a PeerToPeer call. HubPeer joins the call hub over a WebSocket as the
 * doctor. The app is the patient side: a push handled by AppFirebaseMessagingService, the
 * full-screen intent of notification 101, and the ActivityCall built from that intent. The test
 * checks what arrives on each side: Stop at the doctor after the patient declines, and the screen
 * finishing after the doctor's Stop. Waits use real-time deadlines that also idle the main looper,
 * because hub traffic arrives on OkHttp's threads.
 */
package ru.lordavel.mobile.webrtc.ui

import android.app.NotificationManager
import android.content.Context
import app.injection.AppGraph
import auth.AuthStorage
import backend.Backend
import backend.SignedInApp
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import model.CallModel
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.lordavel.lanrovex.AppFirebaseMessagingService

@RunWith(RobolectricTestRunner::class)
class PeerToPeerCallTest {

    /**
     * J34: a doctor calls the patient through the call hub; the PeerToPeer push rings with call
     * notification 101, whose intent opens ActivityCall with the call. The screen takes the
     * notification down, shows the caller, joins the hub, and declining there reaches the doctor as Stop.
     */
    @Test
    fun peerToPeerPushOpensTheCallScreenAndDeclineReachesTheCaller() {
        val app = RuntimeEnvironment.getApplication()
        // The patient's token is stored before the push, so the app's side of the call acts as
        // that patient.
        AppGraph.get(AuthStorage::class.java).setAccessToken(login("+79990000001")) // the seed patient, profile 1
        val doctor = HubPeer(login("+79995550001"))
        // Starts the call on the hub before the push, so session s-7 already exists when the
        // patient's screen joins.
        doctor.send("CallingWithConsultation", 1, "Audio", "v=0 offer", 0, "s-7")

        // SessionId has to match the doctor's session and becomes the call model's callId, which
        // is checked below.
        val push = RemoteMessage.Builder("app").setData(mapOf(
            "EntityName" to "IncomingCall", "Method" to "PeerToPeer", "SessionId" to "s-7", "CallType" to "Audio",
            "LastName" to "Сидоров", "FirstName" to "Пётр", "MiddleName" to "", "Avatar" to "", "ProfileId" to "1",
        )).build()
        Robolectric.buildService(AppFirebaseMessagingService::class.java).create().get().onMessageReceived(push)

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The full-screen intent carries the CallModel as a serializable extra and opens
        // ActivityCall.
        val intent = shadowOf(notifications.getNotification(101).fullScreenIntent).savedIntent
        assertEquals(ActivityCall::class.java.name, intent.component?.className)
        val call = intent.getSerializableExtra("EXTRA_MODEL") as CallModel
        assertEquals("s-7", call.callId)
        assertTrue(call.isIncoming)

        // Building the activity from the notification's own intent starts it as the notification
        // would.
        val activity = Robolectric.buildActivity(ActivityCall::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        assertNull(notifications.getNotification(101))
        // The caller name is the last name followed by the first name, and the empty MiddleName
        // adds no trailing text.
        assertEquals("Сидоров Пётр", activity.callView.mCallerNameText.text.toString())
        // Waits for isReadyToSend before declining, so the decline has a connection to go out on.
        await { activity.isReadyToSend }

        activity.callView.dialer.dialerListener.onCancelled() // "cancel" on the incoming call's dialer
        // await skips other hub messages and returns null after 10 s of silence, and a null fails
        // here.
        assertNotNull(doctor.await("Stop"))
        assertTrue(activity.isFinishing)
    }

    /** J34: the doctor hangs up before the patient answers; the hub tells the ringing call screen, which closes. */
    @Test
    fun callerStoppingBeforeTheAnswerClosesTheCallScreen() {
        AppGraph.get(AuthStorage::class.java).setAccessToken(login("+79990000001"))
        val doctor = HubPeer(login("+79995550002"))
        // A separate session id, s-8, keeps this call apart from the first test's call.
        doctor.send("CallingWithConsultation", 1, "Audio", "v=0 offer", 0, "s-8")
        val push = RemoteMessage.Builder("app").setData(mapOf("EntityName" to "IncomingCall", "Method" to "PeerToPeer", "SessionId" to "s-8",
            "CallType" to "Audio", "LastName" to "Сидоров", "FirstName" to "Пётр", "Avatar" to "", "ProfileId" to "1")).build()
        Robolectric.buildService(AppFirebaseMessagingService::class.java).create().get().onMessageReceived(push)
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val activity = Robolectric.buildActivity(ActivityCall::class.java, shadowOf(notifications.getNotification(101).fullScreenIntent).savedIntent).setup().get()
        await { activity.isReadyToSend }

        // A Stop with no arguments ends the call from the doctor's side.
        doctor.send("Stop")
        await { activity.isFinishing }
    }

    /** A side of the call hub as the doctor's app would be: it sends invocations and collects what arrives. */
    private class HubPeer(token: String) : WebSocketListener() {
        private val received = LinkedBlockingQueue<JSONObject>()
        /**
         * The token is sent as the access_token query parameter of the hub URL.
         */
        private val socket: WebSocket = OkHttpClient().newWebSocket(Request.Builder().url("$api/hubs/call?access_token=$token").build(), this)

        /**
         * The init block runs after the property initializers, so socket and received already
         * exist when the handshake goes out. The handshake names the JSON protocol, version 1, and
         * ends with the record separator. Construction fails if nothing comes back within 10 s.
         */
        init {
            socket.send("{\"protocol\":\"json\",\"version\":1}\u001e")
            assertNotNull(received.poll(10, TimeUnit.SECONDS)) // the handshake's answer
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            // One frame can hold several messages, each ended by U+001E. Splitting leaves an empty
            // piece after the last one, which the blank filter drops.
            text.split('\u001e').filter { it.isNotBlank() }.forEach { received.add(JSONObject(it)) }
        }

        fun send(target: String, vararg args: Any) {
            // Type 1 marks an invocation, and the args become a JSON array in their given order.
            socket.send(JSONObject().put("type", 1).put("target", target).put("arguments", JSONArray(args.toList())).toString() + "\u001e")
        }

        /**
         * Takes messages in arrival order and drops those whose target differs. It returns null
         * only after a 10 s gap with no message, so the total wait can run longer while unrelated
         * messages keep arriving.
         */
        fun await(target: String): JSONObject? {
            while (true) {
                val message = received.poll(10, TimeUnit.SECONDS) ?: return null
                if (message.optString("target") == target) return message
            }
        }
    }

    /**
     * Polls for up to 10 s of real time, idling the main looper before each sleep so posted work
     * runs. The final assertTrue checks the condition once more, so a condition that turns true at
     * the deadline still passes.
     */
    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    // The SMS-code login on the stand-in.
    private fun login(phone: String) = SignedInApp.login(backend, api, phone)

    companion object {
        private val backend = Backend()
        private lateinit var api: String

        @BeforeClass
        @JvmStatic
        fun start() {
            api = backend.start(tls = false)
            System.setProperty("lanrovex.api", api)
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            System.clearProperty("lanrovex.api")
            backend.shutdown()
        }
    }
}
