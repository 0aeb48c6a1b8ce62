/*
 * Checks the call kit without a Backend. A fixed CallData for call c-1, a VideoRoom call on
 * consultation 42, feeds the answer test and the push-intent test. The push test follows the chain
 * by hand, taking each recorded service start: RuStorePushService starts AppMessagingService,
 * which starts GtmCallNotificationService. The test reads that service's foreground notification,
 * and a later stop push ends that service.
 */
package ru.norteno.callkit

import android.app.Notification
import android.content.Intent
import app.data.CallType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.lordavel.lanrovex.messaging.AppMessagingService
import ru.rustore.sdk.gallero.rustore.services.RuStorePushService
import ru.rustore.sdk.pushclient.messaging.model.RemoteMessage
import ru.taltevik.core.data.network.CallInfoPayload
import ru.taltevik.core.data.network.CallMember
import ru.taltevik.janus.receivers.NotificationBroadcastReceiver
import ru.taltevik.janus.ui.VideoRoomActivity
import ru.taltevik.janus.ui.VideoRoomKey

@RunWith(RobolectricTestRunner::class)
class CallKitTest {

    private val member = CallMember.fromMap(mapOf("LastName" to "Иванова", "FirstName" to "Анна"))
    /**
     * The payload carries consultation id 42, which the answer test reads back through the key.
     */
    private val call = GtmCallKit.CallData("c-1", member, CallInfoPayload("VideoRoom", 7, CallType.Video, 42, listOf(member)))

    /** J33: "answer" on the call notification opens the video room with the call, as answered from the notification. */
    @Test
    fun answerFromNotificationOpensTheVideoRoom() {
        val app = RuntimeEnvironment.getApplication()
        // The intent is built for NotificationBroadcastReceiver, but the test calls onReceive
        // directly instead of broadcasting it.
        val answer = GtmCallKit.CallKitUtils.createIntent(3, app, NotificationBroadcastReceiver::class.java, call)
        NotificationBroadcastReceiver().onReceive(app, answer)

        // nextStartedActivity returns the activity start that the receiver made.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(VideoRoomActivity::class.java.name, opened.component?.className)
        // The receiver starts an activity from outside any activity, so FLAG_ACTIVITY_NEW_TASK has
        // to be set.
        assertTrue((opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK) != 0)
        // fromIntent rebuilds the key from the intent, and !! fails the test if it finds no call.
        val key = VideoRoomKey.Factory.fromIntent(opened)!!
        assertEquals("c-1", key.callId)
        assertTrue(key.isIncoming && key.isAnsweredFromNotification)
        assertEquals(42L, key.callInfoPayload.consultationId)
    }

    /**
     * J33: a call push on the RuStore channel reaches the app's push service, which rings the call
     * through the call kit (a video call shows as video); a stop push takes the ringing service down.
     */
    @Test
    fun callPushRingsThroughTheCallKit() {
        val app = RuntimeEnvironment.getApplication()
        val push = mapOf("EntityName" to "IncomingCall", "Method" to "VideoRoom", "CallId" to "c-9", "CallType" to "Video",
            "LastName" to "Петров", "FirstName" to "Иван", "RequestId" to "42")
        // setupService creates the channel's service, so it can take a RemoteMessage directly.
        val channel = Robolectric.setupService(RuStorePushService::class.java)
        channel.onMessageReceived(RemoteMessage(push))
        // The channel only records a start of AppMessagingService, so that start intent is built
        // into the service and run here.
        Robolectric.buildService(AppMessagingService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)

        // Running AppMessagingService records the start of the ringing service, which is read
        // next.
        val ring = shadowOf(app).nextStartedService
        assertEquals(GtmCallNotificationService::class.java.name, ring.component?.className)
        // Running that service puts up its foreground notification.
        val service = Robolectric.buildService(GtmCallNotificationService::class.java, ring).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        // The text joins the last and first names, and EXTRA_CALL_IS_VIDEO follows the push's
        // Video call type.
        assertEquals("Петров Иван", notification.extras.getCharSequence(Notification.EXTRA_TEXT))
        assertTrue(notification.extras.getBoolean(Notification.EXTRA_CALL_IS_VIDEO))

        // The stop push names the same call id, c-9, and goes through the same chain.
        channel.onMessageReceived(RemoteMessage(mapOf("EntityName" to "StopCall", "CallId" to "c-9")))
        Robolectric.buildService(AppMessagingService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        // nextStoppedService shows that the stop push ended the ringing service.
        assertEquals(GtmCallNotificationService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
    }

    /** An intent without call-kit data falls back to the push extras; one with neither is no call. */
    @Test
    fun pushIntentAndPlainIntent() {
        val app = RuntimeEnvironment.getApplication()
        // This intent carries push extras only, with no call-kit data in it.
        val push = VideoRoomActivity.createIntent(app, call.callInfo, "c-2")
        val key = VideoRoomKey.Factory.fromIntent(push)!!
        assertEquals("c-2", key.callId)
        // The fallback still marks the call as incoming, but not as answered from the
        // notification.
        assertTrue(key.isIncoming && !key.isAnsweredFromNotification)
        // A bare intent gives null rather than a key with empty fields.
        assertEquals(null, VideoRoomKey.Factory.fromIntent(Intent()))
        // getCallInfo finds no call-kit data in the push intent.
        assertEquals(null, GtmCallKit.getCallInfo(push))
    }
}
