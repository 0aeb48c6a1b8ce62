/*
 * Checks the queue screen behind QueueInfoKey and the mapper that turns a socket ConsultationEvent
 * into the app's consultation model. The first test creates a chat consultation through
 * DataRepository, finds it again through getConsultations and pushes it on the bottom sheet. It
 * then reads the Compose texts of QueueFragment through the host's texts helper. The second test
 * calls consultationResponseToModelMapper directly, with a clientInfo that is not valid JSON.
 */
package app.consultation2

import app.consultation.ConsultationTestHost
import app.injection.AppGraph
import app.model4.CommunicationMethod
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.DataRepository
import repository.getConsultations
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.ConsultationEvent
import ru.lordavel.lanrovex.data.network.PayloadResponse
import ru.lordavel.lanrovex.data.network.consultation.ConsultationResponse

/**
 * J25: a new consultation, as the consultations list maps it (the socket's payload included), opens a queue screen
 * that shows its queue, the complaint and status; a payload that can't be read still gives the consultation.
 */
@RunWith(RobolectricTestRunner::class)
class QueueInfoTest {

    @Test
    fun queueScreenShowsTheQueueInformation() {
        val activity = host.login()
        val repository = AppGraph.get(DataRepository::class.java)
        // As the on-duty form sends it, with the complaint.
        val created = runBlocking { repository.createConsultation(emptyList(), "1", CommunicationMethod.CHAT, "Кашель неделю") }
        // single fails if the list holds the new id twice or not at all. The cast expects
        // createConsultation to answer with a ConsultationResponse for this call.
        val consultation = runBlocking { repository.getConsultations(null) }.single { it.id == (created as ConsultationResponse).id }
        activity.bottomSheetBackstack.goTo(QueueInfoKey(consultation))
        val screen = host.await("queue screen") { host.find(activity.supportFragmentManager, QueueFragment::class.java) }
        // Waits until the Compose tree under the fragment's view shows any text, since the
        // fragment can exist before its content is composed.
        val texts = host.await("queue texts") { host.texts(screen.requireView()).takeIf { it.isNotEmpty() } }
        // texts.toString() is the failure message, so a missing string prints everything the
        // screen showed.
        assertTrue(texts.toString(), activity.getString(R.string.queue_info_description_title) in texts)
        // The listed consultation must carry a queue, and the !! fails the test otherwise.
        assertTrue(texts.toString(), consultation.queue!!.description in texts)
        assertTrue(texts.toString(), "Кашель неделю" in texts)
        assertTrue(texts.toString(), activity.getString(R.string.chat_consultation_status_text_new) in texts)
    }

    @Test
    fun unreadableQueuePayloadStillGivesTheConsultation() {
        // A clientInfo of "{" cannot be parsed as JSON. The mapper still has to give the id, while
        // message stays null.
        val event = ConsultationEvent(payload = PayloadResponse(id = "7", consultation = "7", clientInfo = "{"))
        val consultation = AppGraph.get(DataRepository::class.java).consultationResponseToModelMapper(event)
        assertEquals(7L, consultation.id)
        assertNull(consultation.message)
    }

    companion object {
        private val host = ConsultationTestHost()
        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
