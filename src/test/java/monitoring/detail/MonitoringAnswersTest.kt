/*
 * Starts the app through a MonitoringHost and delivers an intent naming monitoring "m2" and task
 * "t2". It waits on the questionnaire overview until the task is loaded, then continues to the
 * detail screen. On that screen's view model, the test saves the one required answer so that
 * completion becomes true. It sends the answers and checks the callback's notice, the stored
 * measurement and the task's state at the backend. Last, it swaps in a device-mode copy of the
 * task whose only indicator is a CTG_TIME one and checks that loading measurements still yields
 * that indicator.
 */
package monitoring.detail

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.injection.AppComponent2
import app.model5.MeasurementType
import app.monitoring.MonitoringHost
import app.monitoring.questionnaire.ContinueClickRef
import app.monitoring.questionnaire.TaskQuestionnaireFragment
import app.ui.ChatViewState
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.MonitoringIndicator

/**
 * J39: the questions screen of a task takes the answers; "send" is enabled once every required
 * one is given, and the answers reach the backend, which marks the task done.
 */
@RunWith(RobolectricTestRunner::class)
class MonitoringAnswersTest {

    @Test
    fun answersAreSentToTheTask() {
        val controller = host.openApp()
        val activity = controller.get()
        // newIntent hands the ids to the running activity. idle then runs the main looper so that
        // the overview fragment is in place before find.
        controller.newIntent(Intent().putExtra("MonitoringIdKey", "m2").putExtra("MonitoringTaskIdKey", "t2"))
        host.idle()
        val overview = host.find<TaskQuestionnaireFragment>(activity)!!
        host.await("the task") { overview.getViewModel().uiState.value == ChatViewState.Content }
        // ContinueClickRef is invoked only once uiState is Content, so continuing acts on the
        // loaded task.
        ContinueClickRef(overview.getViewModel())()
        host.idle()
        val screen = host.find<MonitoringDetailFragment>(activity)!!
        // The view model is taken from the detail fragment's store with the app component's plugin
        // registry as the factory.
        val viewModel = ViewModelProvider(screen, (App.instance.appComponent as AppComponent2).createPluginRegistry())[MonitoringDetailViewModel::class.java]

        assertFalse(viewModel.completionState.value)
        // Before this the required answer is missing and completion is false. Saving it with
        // required = true makes completion true.
        viewModel.saveMeasurement(MeasurementRequest("i3", "Хорошо", "wellbeing", required = true))
        assertTrue(viewModel.completionState.value)

        var notice: String? = null
        // Sending runs asynchronously, and the notice is set only from the callback, so the await
        // below polls for it.
        viewModel.sendAnswers { notice = it }
        host.await("the answer sent") { notice != null }
        assertEquals("Сохранено показателей: 1", notice)
        val stored = host.get("/api/v2/monitoring/closed/m2/measurements")
        // The response body is the failure message, so a mismatch shows what was actually stored.
        assertTrue(stored, stored.contains("\"indicatorId\":\"i3\",\"value\":\"Хорошо\""))
        assertTrue(host.get("/api/v3/monitoring/task/t2/questionnaire/m2").contains("\"taskState\":\"2\""))

        // A device-mode task with a KTG time indicator and no cached KTG samples still gives its answers.
        viewModel.monitoringRepository.taskState.value = viewModel.taskResponseFlow.value.copy(isIiotMonitoring = true,
            monitoringIndicators = listOf(MonitoringIndicator(id = "i12", indicatorSubType = MeasurementType.CTG_TIME)))
        // loadMeasurements suspends, so runBlocking waits for its list.
        assertTrue(runBlocking { viewModel.loadMeasurements() }.any { it.indicatorId == "i12" })
    }

    companion object {
        private val host = MonitoringHost()

        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
