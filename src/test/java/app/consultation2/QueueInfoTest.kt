package app.consultation2

import app.consultation.ConsultationTestHost
import app.injection.AppGraph
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.DataRepository
import ru.lordavel.lanrovex.R

/** J25: a new consultation's queue screen shows its queue information and status. */
@RunWith(RobolectricTestRunner::class)
class QueueInfoTest {

    @Test
    fun queueScreenShowsTheQueueInformation() {
        val activity = host.login()
        val id = host.dutyConsultation()
        val consultation = runBlocking { AppGraph.get(DataRepository::class.java).fetchConsultation(id) }
        activity.bottomSheetBackstack.goTo(QueueInfoKey(consultation))
        val screen = host.await("queue screen") { host.find(activity.supportFragmentManager, QueueFragment::class.java) }
        val texts = host.await("queue texts") { host.texts(screen.requireView()).takeIf { it.isNotEmpty() } }
        assertTrue(texts.toString(), activity.getString(R.string.queue_info_description_title) in texts)
        assertTrue(texts.toString(), activity.getString(R.string.chat_consultation_status_text_new) in texts)
    }

    companion object {
        private val host = ConsultationTestHost()
        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
