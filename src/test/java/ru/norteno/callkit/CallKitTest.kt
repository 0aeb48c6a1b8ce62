package ru.norteno.callkit

import android.content.Intent
import app.data.CallType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.taltevik.core.data.network.CallInfoPayload
import ru.taltevik.core.data.network.CallMember
import ru.taltevik.janus.receivers.NotificationBroadcastReceiver
import ru.taltevik.janus.ui.VideoRoomActivity
import ru.taltevik.janus.ui.VideoRoomKey

@RunWith(RobolectricTestRunner::class)
class CallKitTest {

    private val member = CallMember.fromMap(mapOf("LastName" to "Иванова", "FirstName" to "Анна"))
    private val call = GtmCallKit.CallData("c-1", member, CallInfoPayload("VideoRoom", 7, CallType.Video, 42, listOf(member)))

    /** J33: "answer" on the call notification opens the video room with the call, as answered from the notification. */
    @Test
    fun answerFromNotificationOpensTheVideoRoom() {
        val app = RuntimeEnvironment.getApplication()
        val answer = GtmCallKit.CallKitUtils.createIntent(3, app, NotificationBroadcastReceiver::class.java, call)
        NotificationBroadcastReceiver().onReceive(app, answer)

        val opened = shadowOf(app).nextStartedActivity
        assertEquals(VideoRoomActivity::class.java.name, opened.component?.className)
        assertTrue((opened.flags and Intent.FLAG_ACTIVITY_NEW_TASK) != 0)
        val key = VideoRoomKey.Factory.fromIntent(opened)!!
        assertEquals("c-1", key.callId)
        assertTrue(key.isIncoming && key.isAnsweredFromNotification)
        assertEquals(42L, key.callInfoPayload.consultationId)
    }

    /** An intent without call-kit data falls back to the push extras; one with neither is no call. */
    @Test
    fun pushIntentAndPlainIntent() {
        val app = RuntimeEnvironment.getApplication()
        val push = VideoRoomActivity.createIntent(app, call.callInfo, "c-2")
        val key = VideoRoomKey.Factory.fromIntent(push)!!
        assertEquals("c-2", key.callId)
        assertTrue(key.isIncoming && !key.isAnsweredFromNotification)
        assertEquals(null, VideoRoomKey.Factory.fromIntent(Intent()))
        assertEquals(null, GtmCallKit.getCallInfo(push))
    }
}
