/*
 * Opens the about-consultation screen for a consultation that has one uploaded file, then follows
 * that file to a viewer. ConsultationTestHost logs in, uploads analysis.txt and creates a duty
 * consultation that holds the file's id. The test opens AboutConsultationKey on the bottom sheet,
 * reads the fragment's view model and checks the consultation id and the single file. It then runs
 * OnFileClickContinuation directly. The activity that starts must carry text/plain as its type and
 * a data path ending in txt.
 */
package consultation2

import androidx.lifecycle.ViewModelProvider
import app.consultation.ConsultationTestHost
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J28: "about consultation" (opened from the chat or the protocol) shows the consultation and its attached files, which open by their type. */
@RunWith(RobolectricTestRunner::class)
class AboutConsultationTest {

    @Test
    fun aboutShowsTheConsultationAndItsFiles() {
        val activity = host.login()
        val id = host.dutyConsultation(fileIds = listOf(host.upload("analysis.txt", "Гемоглобин 130")))
        activity.bottomSheetBackstack.goTo(AboutConsultationKey(id))
        val screen = host.await("about screen") { host.find(activity.supportFragmentManager, AboutConsultationFragment::class.java) }
        // With the fragment as owner, this returns the view model the screen already created.
        val viewModel = ViewModelProvider(screen)[AboutConsultationViewModel::class.java]
        assertEquals(id, host.await("consultation") { viewModel.consultationLiveData.value }.id)
        // singleOrNull stays null while the list is empty or holds more than one file, so await
        // keeps waiting.
        val file = host.await("files") { viewModel.filesLiveData.value?.singleOrNull() }
        // The name is expected without its extension.
        assertEquals("analysis", file.name)

        kotlinx.coroutines.runBlocking { OnFileClickContinuation(mutableSetOf(), file, viewModel).invokeSuspend() }
        // nextStartedActivity stays null until the viewer intent is sent, so it is polled.
        val opened = host.await("file viewer") { org.robolectric.Shadows.shadowOf(activity).nextStartedActivity }
        assertEquals("text/plain", opened.type)
        assertEquals("txt", java.io.File(opened.data!!.path!!).extension)
    }

    companion object {
        private val host = ConsultationTestHost()
        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
