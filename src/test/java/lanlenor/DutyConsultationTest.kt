/*
 * Runs the on-duty flow against the backend of a shared ConsultationTestHost. It opens the queues
 * sheet and waits for the queue with id "q1" to load. Its click handler opens the form, and the
 * test reaches into that form's Compose semantics tree to check the colour of the empty field's
 * hint. It then fills the complaint and invokes the create action. It checks that the backend
 * lists exactly one consultation, of type "1", whose report body is the complaint.
 */
package lanlenor

import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.lifecycle.ViewModelProvider
import app.consultation.ConsultationTestHost
import app.consultation.ui.CreateConsultationAction
import app.consultation.ui.LanleNorFragment as DutyFormFragment
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.theme.AppTheme

/** J23: the on-duty screen lists the duty queues; choosing one and sending the form creates a consultation with the complaint. */
@RunWith(RobolectricTestRunner::class)
class DutyConsultationTest {

    @Test
    fun chosenQueueCreatesADutyConsultation() {
        val activity = host.login()
        activity.bottomSheetBackstack.goTo(LanleNorInfoKey())
        val queues = host.await("queues screen") { host.find(activity.supportFragmentManager, LanleNorFragment::class.java) }
        // The model comes from the queues fragment's own ViewModelStore, so the test reads the
        // queues that the screen shows.
        val queuesModel = ViewModelProvider(queues)[LanleNorInfoViewModel::class.java]
        // firstOrNull gives null until "q1" has loaded, so await keeps polling.
        val therapist = host.await("queues") { queuesModel.queues.value.firstOrNull { it.id == "q1" } }

        SpecializationClickHandler(queuesModel).invoke(therapist)
        val form = host.await("form") { host.find(activity.supportFragmentManager, DutyFormFragment::class.java) }
        // The empty description field's hint is not drawn in the field's own background colour.
        val root = (form.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest
        // single fails unless exactly one node has that text and no other, so a duplicated or
        // missing hint breaks the test.
        val hint = root.semanticsOwner.getAllSemanticsNodes(false).single { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf("Опишите, что вас беспокоит") }
        // The GetTextLayoutResult action adds the hint's layout to the list, and layout.single
        // below requires that exactly one is added.
        val layout = ArrayList<TextLayoutResult>().also { hint.config[SemanticsActions.GetTextLayoutResult].action!!(it) }
        assertNotEquals(AppTheme.createColors().secondary, layout.single().layoutInput.style.color)
        form.viewModel.searchQuery.value = "Температура 38"
        CreateConsultationAction(form).invoke()
        // consultationEvents stays null until creation finishes, and await polls until it is set.
        host.await("form closed") { form.viewModel.consultationEvents.value }

        val events = JSONObject(host.get("/api/v3/consultation/list")).getJSONArray("events")
        // This is the class's only test, so the created consultation must be the only one listed.
        assertEquals(1, events.length())
        assertEquals("1", events.getJSONObject(0).getString("type"))
        val id = events.getJSONObject(0).getJSONObject("payload").getString("id")
        assertEquals("Температура 38", JSONObject(host.get("/api/v3/consultation/report?consultationId=$id")).getString("body"))
    }

    companion object {
        private val host = ConsultationTestHost()
        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
