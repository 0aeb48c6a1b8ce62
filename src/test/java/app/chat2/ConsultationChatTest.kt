/*
 * Exercises the consultation chat end to end against the Backend held by ConsultationTestHost,
 * which the companion starts once for the class and stops afterwards. The first test logs in,
 * creates a duty consultation, has the backend take it in work and pushes ChatScreenKey onto the
 * bottom sheet. It then checks outgoing text, an incoming doctor message and an uploaded file
 * through the screen's view model LiveData. The second test reaches the chat through an intent
 * extra delivered to an already running AppActivity. Every wait goes through host.await, which
 * idles the main looper until its condition is non-null and not false.
 */
package app.chat2

import app.chat.ChatMessage
import app.consultation.ConsultationTestHost
import app.person.ProfileDataKey
import com.zhuinden.simplestack.History
import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestack.navigator.Navigator
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J26: the chat of a consultation (pushed by a notification or the main flow) loads it, sends a message and shows the doctor's answer live. */
@RunWith(RobolectricTestRunner::class)
class ConsultationChatTest {

    @Test
    fun chatLoadsTheConsultationAndSendsAMessage() {
        val activity = host.login()
        val id = host.dutyConsultation()
        // Done before the chat is pushed, so the screen's first load already sees the consultation
        // in work.
        host.backend.takeInWork(id)
        activity.bottomSheetBackstack.goTo(ChatScreenKey(id))
        val screen = host.await("chat screen") { host.find(activity.supportFragmentManager, ConsultationFragment::class.java) }
        assertEquals(id, host.await("consultation") { screen.viewModel.consultationLiveData.value }.id)
        host.await("chat history") { screen.viewModel.messagesLiveData.value }

        // The text is set on titleLiveData directly instead of being typed into the view, and
        // SendMessageAction then sends what this LiveData holds.
        screen.viewModel.titleLiveData.value = "Здравствуйте, доктор"
        SendMessageAction(screen).invoke()
        // The backend is checked first, through an authenticated GET of the message list, so the
        // first wait is not satisfied by the chat's local copy alone.
        host.await("message at the backend") {
            host.get("/api/v3/consultation/chat/message/list?ConsultationId=$id").contains("Здравствуйте, доктор")
        }
        host.await("message in the chat") {
            screen.viewModel.messagesLiveData.value?.any { (it as? ChatMessage)?.text == "Здравствуйте, доктор" }
        }
        // The doctor answers while the chat is open: the socket brings the answer in, not a reload.
        host.backend.doctorMessage(id, "Опишите симптомы")
        host.await("doctor's answer in the chat") {
            screen.viewModel.messagesLiveData.value?.any { (it as? ChatMessage)?.run { text == "Опишите симптомы" && !isOwnMessage } == true }
        }

        // A file the chat uploads (sent as message type 2) comes back from the backend as a file message.
        val file = java.io.File(activity.cacheDir, "analysis.txt").apply { writeText("Гемоглобин 130") }
        // The upload and the refresh run synchronously on the repository. The refresh after
        // uploadFiles is what brings the new file message into messagesLiveData.
        kotlinx.coroutines.runBlocking { screen.viewModel.chatRepository.run { uploadFiles(arrayOf(android.net.Uri.fromFile(file))); refresh() } }
        host.await("file in the chat") { screen.viewModel.messagesLiveData.value?.any { (it as? ChatMessage)?.isUploaded == true } }
    }

    @Test
    fun notificationTappedBeforeTheMainTabsOpensTheChat() {
        host.login()
        val id = host.dutyConsultation()
        // A separate AppActivity is built so its backstack can be set to the profile step before
        // the intent arrives.
        val app = org.robolectric.Robolectric.buildActivity(ru.lordavel.lanrovex.ui.AppActivity::class.java).setup()
        Navigator.getBackstack(app.get()).setHistory(History.of(ProfileDataKey(false)), StateChange.REPLACE)
        host.idle()
        // The id goes as a string under the consIdKey extra. newIntent delivers it to the running
        // activity, which has to push the chat over the profile step.
        app.newIntent(android.content.Intent().putExtra("consIdKey", id.toString()))
        val screen = host.await("chat screen") { host.find(app.get().supportFragmentManager, ConsultationFragment::class.java) }
        assertEquals(id, host.await("consultation") { screen.viewModel.consultationLiveData.value }.id)
    }

    companion object {
        private val host = ConsultationTestHost()
        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
