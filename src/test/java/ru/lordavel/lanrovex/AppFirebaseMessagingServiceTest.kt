package ru.lordavel.lanrovex

import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.lordavel.lanrovex.ui.AppActivity

@RunWith(RobolectricTestRunner::class)
class AppFirebaseMessagingServiceTest {

    /** J68: a chat push posts a notification whose tap opens AppActivity on that consultation's chat. */
    @Test
    fun chatPushPostsANotificationThatOpensTheChat() {
        val service = Robolectric.setupService(AppFirebaseMessagingService::class.java)
        val push = RemoteMessage.Builder("app@fcm").setMessageId("m-1")
            .setData(mapOf("EntityName" to "ChatRequest", "EntityId" to "42", "Title" to "Врач ответил", "Message" to "Новое сообщение"))
            .build()
        service.onMessageReceived(push)

        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("Врач ответил", shadowOf(posted).contentTitle)
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(AppActivity::class.java.name, tap.component!!.className)
        assertEquals("42", tap.getStringExtra("consIdKey"))
    }
}
