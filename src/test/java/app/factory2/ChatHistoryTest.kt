/*
 * Builds a closed consultation through the test host's API, with one text message and one uploaded
 * text file attached by its id. It then opens the consultation's protocol and, from there, the
 * chat history sheet. The history view model's list must hold both messages. Running the
 * file-click coroutine on the file message must start a viewer activity whose MIME type matches
 * the file.
 */
package app.factory2

import app.chat.ChatMessage
import app.consultation.ConsultationTestHost
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import protocol.ProtocolFragment
import protocol.ProtocolKey

/** J27: from a closed consultation's protocol, its chat history shows the messages exchanged; an attached file opens by its type. */
@RunWith(RobolectricTestRunner::class)
class ChatHistoryTest {

    @Test
    fun historyOfAClosedConsultationShowsItsMessages() {
        val activity = host.login()
        val id = host.dutyConsultation()
        host.post("/api/v3/consultation/chat/message/send", JSONObject().put("consultationId", id).put("text", "Болит голова"))
        val fileId = host.upload("analysis.txt", "Гемоглобин 130")
        // A file message uses messageType 2 and a payload whose fileNames list holds the uploaded
        // id. The payload travels as a JSON string, not as a nested object.
        host.post("/api/v3/consultation/chat/message/send", JSONObject().put("consultationId", id).put("messageType", 2)
            .put("payload", JSONObject().put("fileNames", org.json.JSONArray(listOf(fileId))).toString()))
        host.backend.close(id, "Покой")
        activity.bottomSheetBackstack.goTo(ProtocolKey(id, null))
        val protocol = host.await("protocol screen") { host.find(activity.supportFragmentManager, ProtocolFragment::class.java) }
        // The protocol's "history" action.
        activity.bottomSheetBackstack.goTo(ChatHistoryKey(host.await("consultation") { protocol.viewModel.clinicData.value }))
        val screen = host.await("history screen") { host.find(activity.supportFragmentManager, ChatHistoryFragment::class.java) }
        host.await("message in the history") {
            screen.viewModel.chatsState.value?.any { (it as? ChatMessage)?.text == "Болит голова" }
        }
        val file = host.await("file in the history") {
            // The message is picked only once its fileExtension is also non-null, meaning its file
            // details are known.
            screen.viewModel.chatsState.value?.filterIsInstance<ChatMessage>()?.firstOrNull { it.fileId == fileId && it.fileExtension != null }
        }
        kotlinx.coroutines.runBlocking { FileClickCoroutine(screen.viewModel, file)(this) }
        assertEquals("text/plain", host.await("file viewer") { org.robolectric.Shadows.shadowOf(activity).nextStartedActivity }.type)
    }

    companion object {
        private val host = ConsultationTestHost()
        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
