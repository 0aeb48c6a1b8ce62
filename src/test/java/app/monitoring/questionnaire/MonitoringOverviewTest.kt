/*
 * Checks the task overview that a monitoring intent opens. It loads the task from the backend and
 * exposes its name and indicators, and continuing opens the questions in the sheet. A second case
 * shows that a failed reload clears the earlier task, so continuing leads nowhere from it. Both
 * tests open the app through the shared host and take the overview's view model from its fragment.
 */
package app.monitoring.questionnaire

import android.content.Intent
import app.monitoring.MonitoringHost
import app.ui.ChatViewState
import monitoring.detail.MonitoringDetailFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import oximeter.manual.OximeterManualKey
import questionnaire.QuestionsKey

/**
 * J38: a monitoring notification opens the task's overview in the sheet; it loads the task from the
 * backend, and "Continue" opens the task's questions.
 */
@RunWith(RobolectricTestRunner::class)
class MonitoringOverviewTest {

    @Test
    fun notificationOpensTheTaskAndContinueOpensItsQuestions() {
        val controller = host.openApp()
        val activity = controller.get()
        // The monitoring and task ids go to the running activity as a new intent, which opens the
        // overview.
        controller.newIntent(Intent().putExtra("MonitoringIdKey", "m2").putExtra("MonitoringTaskIdKey", "t2"))
        host.idle()
        val overview = host.find<TaskQuestionnaireFragment>(activity)!!
        val viewModel = overview.getViewModel()
        // The task loads on other threads, so await pumps the looper until the state is Content.
        host.await("the task") { viewModel.uiState.value == ChatViewState.Content }
        assertEquals("Анкета самочувствия", viewModel.taskQuestionnaire.value.name)
        assertEquals(listOf("Самочувствие"), viewModel.taskQuestionnaire.value.indicators?.map { it.name })

        // Invokes the continue handler built on the view model directly, without a click on the
        // screen.
        ContinueClickRef(viewModel)()
        host.idle()
        // The questions key with index 0 tops the sheet, and the monitoring detail fragment is now
        // present.
        assertEquals(QuestionsKey(0), activity.bottomSheetBackstack.top<Any>())
        assertNotNull(host.find<MonitoringDetailFragment>(activity))
    }

    /** A task that fails to load leaves nothing of the task shown before it for "Continue" to open. */
    @Test
    fun aFailedLoadDropsThePreviousTask() {
        val controller = host.openApp()
        val activity = controller.get()
        // t3 is a seeded pulse-oximetry task, used here so that the earlier task has a screen of
        // its own to compare against.
        controller.newIntent(Intent().putExtra("MonitoringIdKey", "m2").putExtra("MonitoringTaskIdKey", "t3"))
        host.idle()
        val viewModel = host.find<TaskQuestionnaireFragment>(activity)!!.getViewModel()
        host.await("the task") { viewModel.uiState.value == ChatViewState.Content }
        assertEquals("Пульсоксиметрия", viewModel.taskQuestionnaire.value.name)

        // Changing taskId and reloading on the same view model turns a shown task into a failed
        // one.
        viewModel.taskId = "t404"
        viewModel.loadTaskQuestionnaire()
        host.await("the error") { viewModel.uiState.value == ChatViewState.Error }
        // The failed load clears the task, so its name is null rather than the earlier one.
        assertNull(viewModel.taskQuestionnaire.value.name)
        ContinueClickRef(viewModel)()
        host.idle()
        // Continue must not open the earlier task's manual oximeter screen.
        assertNotEquals(OximeterManualKey(0), activity.bottomSheetBackstack.top<Any>())
    }

    companion object {
        private val host = MonitoringHost()

        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
