/*
 * Opens the protocol screen of a duty consultation that the backend has closed with a
 * recommendation. The test checks that the loaded protocol carries that text, then triggers the
 * PDF action and catches the viewer intent it starts. The file the intent points to is read from
 * the activity's cache to confirm it holds the same recommendation.
 */
package protocol

import android.content.Intent
import app.consultation.ConsultationTestHost
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J29: the protocol of a closed consultation (as the main flow opens it) shows the conclusion; its PDF opens. */
@RunWith(RobolectricTestRunner::class)
class ProtocolTest {

    @Test
    fun protocolShowsTheConclusionAndOpensItsPdf() {
        val activity = host.login()
        val id = host.dutyConsultation()
        // The consultation is closed before the screen opens, so the protocol loads with its
        // conclusion already present.
        host.backend.close(id, "Пить больше воды")
        activity.bottomSheetBackstack.goTo(ProtocolKey(id, null))
        val screen = host.await("protocol screen") { host.find(activity.supportFragmentManager, ProtocolFragment::class.java) }
        val protocol = host.await("protocol") { screen.viewModel.protocol.value }
        assertEquals("Пить больше воды", protocol.recommendation)

        // pdfClick is a suspend call; runBlocking lets it finish before the test waits for the
        // viewer intent.
        kotlinx.coroutines.runBlocking { pdfClick(screen.viewModel, protocol) }
        // nextStartedActivity takes the next recorded intent, and await retries while it is still
        // null.
        val opened = host.await("pdf viewer") { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("application/pdf", opened.type)
        // The last segment of the intent's URI names the file written under the cache's protocol
        // folder.
        val text = java.io.File(activity.cacheDir, "protocol/${opened.data!!.lastPathSegment}").readText()
        assertTrue(text, text.contains("Пить больше воды"))
    }

    companion object {
        private val host = ConsultationTestHost()
        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
