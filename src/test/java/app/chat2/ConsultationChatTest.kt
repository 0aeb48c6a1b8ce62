package app.chat2

import app.chat.ChatMessage
import app.consultation.ConsultationTestHost
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J26: the chat of a consultation (pushed by a notification or the main flow) loads it and sends a message. */
@RunWith(RobolectricTestRunner::class)
class ConsultationChatTest {

    @Test
    fun chatLoadsTheConsultationAndSendsAMessage() {
        val activity = host.login()
        val id = host.dutyConsultation()
        host.backend.takeInWork(id)
        activity.bottomSheetBackstack.goTo(ChatScreenKey(id))
        val screen = host.await("chat screen") { host.find(activity.supportFragmentManager, ConsultationFragment::class.java) }
        assertEquals(id, host.await("consultation") { screen.viewModel.consultationLiveData.value }.id)

        screen.viewModel.titleLiveData.value = "Здравствуйте, доктор"
        SendMessageAction(screen).invoke()
        host.await("message at the backend") {
            host.get("/api/v3/consultation/chat/message/list?ConsultationId=$id").contains("Здравствуйте, доктор")
        }
        host.await("message in the chat") {
            screen.viewModel.messagesLiveData.value?.any { (it as? ChatMessage)?.text == "Здравствуйте, доктор" }
        }
    }

    companion object {
        private val host = ConsultationTestHost()
        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
