/*
 * Feeds hand-built FCM messages to AppFirebaseMessagingService and reads the results from
 * Robolectric's notification manager shadow. Chat and monitoring pushes post notifications whose
 * content intents carry their own extras. A VideoRoom call push posts notification 101 with a
 * cancel action that opens VideoRoomActivity, and a repeated call push keeps that notification for
 * its own timeout. The call test also uses the Backend over HTTP: it logs in, creates a
 * consultation and a call, then polls until the call endpoint answers 404. The Backend starts once
 * per class, and its URL reaches the app through the lanrovex.api system property.
 */
package ru.lordavel.lanrovex

import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.Context
import app.injection.AppGraph
import auth.AuthStorage
import backend.Backend
import backend.SignedInApp
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.lordavel.lanrovex.ui.AppActivity
import ru.taltevik.janus.ui.VideoRoomActivity

@RunWith(RobolectricTestRunner::class)
class AppFirebaseMessagingServiceTest {

    /**
     * J68: a chat push posts a notification whose tap opens AppActivity on that consultation's chat;
     * a monitoring push shown after it keeps its own tap.
     */
    @Test
    fun chatPushPostsANotificationThatOpensTheChat() {
        // setupService creates the service so the test can hand it messages directly.
        val service = Robolectric.setupService(AppFirebaseMessagingService::class.java)
        // The test expects EntityId to come back as the chat tap's consIdKey extra.
        val push = RemoteMessage.Builder("app@fcm").setMessageId("m-1")
            .setData(mapOf("EntityName" to "ChatRequest", "EntityId" to "42", "Title" to "Врач ответил", "Message" to "Новое сообщение"))
            .build()
        service.onMessageReceived(push)
        // The second push is posted after the chat push so the test can check that it leaves the
        // chat notification's tap intent as it was.
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").setMessageId("m-2")
            .setData(mapOf("EntityName" to "MonitoringTask", "EntityId" to "7", "Title" to "Новое задание")).build())

        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Splits the posted notifications by title into one chat and one monitoring notification.
        // single() fails if either side holds zero or more than one, so a dropped or doubled
        // notification fails here.
        val (chat, monitoring) = shadowOf(manager).allNotifications.partition { shadowOf(it).contentTitle == "Врач ответил" }.toList().map { it.single() }
        val tap = shadowOf(chat.contentIntent).savedIntent
        assertEquals(AppActivity::class.java.name, tap.component!!.className)
        assertEquals("42", tap.getStringExtra("consIdKey"))
        // The chat tap carries no monitoring id, so extras do not leak from one notification to
        // the other.
        assertNull(tap.getStringExtra("MonitoringIdKey"))
        assertEquals("7", shadowOf(monitoring.contentIntent).savedIntent.getStringExtra("MonitoringIdKey"))
    }

    /** J32: "Отмена" on a VideoRoom call notification declines the call on the server and takes the notification down. */
    @Test
    fun cancelOnTheCallNotificationDeclinesTheCall() {
        // Stores the patient's token in AuthStorage so that the app's own server calls in this
        // test are made as that patient.
        val token = SignedInApp.login(backend, api, "+79990000001") // the seed patient
        AppGraph.get(AuthStorage::class.java).setAccessToken(token)
        // Creating a consultation and executing a call on it gives a call id that exists on the
        // server, which the decline must later remove.
        val consultation = post(token, "/api/v3/consultation/duty", JSONObject().put("profileId", 1).put("communicationMethod", 2))
        val callId = post(token, "/api/v3/call/execute", JSONObject().put("ConsultationId", consultation.getLong("id")).put("CallType", 2))
            .getJSONObject("data").getString("callId")

        val service = Robolectric.setupService(AppFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage.Builder("app@fcm").setData(mapOf(
            "EntityName" to "IncomingCall", "Method" to "VideoRoom", "CallId" to callId, "CallType" to "Video",
            "LastName" to "Петров", "FirstName" to "Иван", "RequestId" to consultation.getString("id"),
        )).build())
        val manager = shadowOf(service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Notification 101 is the call notification, and single() requires exactly one action with
        // the cancel title.
        val cancel = manager.getNotification(101).actions.single { it.title == "Отмена" }
        // savedIntent is the intent wrapped by the action's PendingIntent. The activity is built
        // from it below, as a tap on the action would start it.
        val intent = shadowOf(cancel.actionIntent).savedIntent
        assertEquals(VideoRoomActivity::class.java.name, intent.component!!.className)

        // Set before the activity is built, so the screen starts in the locked state.
        shadowOf(service.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true) // the call rings on a locked phone
        val screen = Robolectric.buildActivity(VideoRoomActivity::class.java, intent).setup().get()
        // Started from the cancel intent, the activity finishes during setup and removes
        // notification 101.
        assertTrue(screen.isFinishing)
        assertNull(manager.getNotification(101))
        // The decline reaches the server asynchronously, so idleUntil keeps polling GET
        // /api/v3/call until it answers 404. The test takes 404 as the call being gone.
        assertTrue(SignedInApp.idleUntil {
            OkHttpClient().newCall(Request.Builder().url("$api/api/v3/call").header("Authorization", "Bearer $token").build())
                .execute().use { it.code == 404 }
        })
    }

    /** A call push without RequestId still rings, and a second call keeps its notification for its own 15 seconds. */
    @Test
    fun callPushesRingWithoutRequestIdAndForTheirFullTime() {
        val service = Robolectric.setupService(AppFirebaseMessagingService::class.java)
        // This push has no RequestId and no FirstName, and the notification text is expected to
        // show the last name alone.
        val call = RemoteMessage.Builder("app@fcm").setData(mapOf(
            "EntityName" to "IncomingCall", "Method" to "VideoRoom", "CallId" to "c-1", "CallType" to "Audio", "LastName" to "Петров",
        )).build()
        val manager = shadowOf(service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The same push is posted at 0 s and again at 10 s. At 20 s the notification still shows,
        // although the first push's 15 s ended at 15 s. At 26 s it is gone, because the second
        // push's 15 s ended at 25 s.
        service.onMessageReceived(call)
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        service.onMessageReceived(call)
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertEquals("Петров", shadowOf(manager.getNotification(101)).contentText)
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertNull(manager.getNotification(101))
    }

    /**
     * POSTs a JSON body with the bearer token and parses the response body as a JSON object. It
     * throws if the body is missing or is not a JSON object.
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
            // tls = false gives a plain HTTP URL, and the app under test reads the server URL from
            // the lanrovex.api property set next.
            api = backend.start(tls = false)
            System.setProperty("lanrovex.api", api)
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            // The property is cleared so that later test classes do not pick up this class's
            // server URL.
            System.clearProperty("lanrovex.api")
            backend.shutdown()
        }
    }
}
