/*
 * Drives the feedback bottom sheet against the backend of a shared ConsultationTestHost, which is
 * started once before the class and stopped after it, so both tests use the same backend. The
 * first test creates a duty consultation, sends one chat message and closes it. It then opens the
 * sheet, sets the view model's state directly and fires the send action. It checks that the text
 * shows up in the consultation's report and that the sheet is gone. The second test opens the
 * sheet for an id with no consultation and waits for the retry text.
 */
package app.state2

import app.consultation.ConsultationTestHost
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J30: feedback on a closed consultation (pushed over its protocol, as a notification does) reaches the doctor's reviews. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    @Test
    fun feedbackIsSentForTheConsultation() {
        val activity = host.login()
        val id = host.dutyConsultation()
        host.post("/api/v3/consultation/chat/message/send", org.json.JSONObject().put("consultationId", id).put("text", "?"))
        host.backend.close(id, "Покой")
        activity.bottomSheetBackstack.goTo(FeedbackScreenKey(id))
        val screen = host.await("feedback screen") { host.find(activity.supportFragmentManager, FeedbackFragment::class.java) }
        // The section and text are set only after consultationState is non-null, so the action
        // runs on a loaded consultation.
        host.await("consultation") { screen.viewModel.consultationState.value }

        // Exactly the first offered section is chosen. The LinkedHashSet keeps its order, and if
        // no sections were loaded the set is empty.
        screen.viewModel.selectedSectionsState.value = LinkedHashSet(screen.viewModel.sectionsState.value.take(1))
        screen.viewModel.textState.value = "Спасибо, помогло"
        ActionClickHandler(screen.viewModel).invoke()
        // Sending is asynchronous, so the report is polled until it contains the text.
        host.await("feedback at the backend") {
            host.get("/api/v3/consultation/report?consultationId=$id").contains("Спасибо, помогло")
        }
        assertTrue(host.await("sheet closed") { host.find(activity.supportFragmentManager, FeedbackFragment::class.java) == null })
    }

    @Test
    fun failedLoadShowsTheErrorWithRetry() {
        val activity = host.login()
        // A consultation the backend does not know: the load fails with 404.
        activity.bottomSheetBackstack.goTo(FeedbackScreenKey(999_999L))
        val screen = host.await("feedback screen") { host.find(activity.supportFragmentManager, FeedbackFragment::class.java) }
        host.await("error with retry") { "Обновить" in host.texts(screen.requireView()) }
    }

    companion object {
        private val host = ConsultationTestHost()
        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
