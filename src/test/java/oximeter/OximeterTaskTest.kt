/*
 * Runs oximeter task t3 of monitoring m2 with no device attached. After the questionnaire's
 * continue, the bottom sheet must show the manual-entry key. The two readings are then saved
 * through MonitoringDetailViewModel, which the test fetches with the screen as owner so it shares
 * the screen's instance, and sent. The stored measurement list must contain both values. The order
 * matters: the intent comes first, then the wait for content, then continue, and only then save
 * and send, because each step needs the screen the one before it opened.
 */
package oximeter

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.injection.AppComponent2
import app.monitoring.MonitoringHost
import app.monitoring.questionnaire.ContinueClickRef
import app.monitoring.questionnaire.TaskQuestionnaireFragment
import app.ui.ChatViewState
import monitoring.detail.MonitoringDetailFragment
import monitoring.detail.MonitoringDetailViewModel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import oximeter.manual.OximeterManualKey
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest

/**
 * J49: a pulse-oximeter task without a device opens the manual entry of its readings; saturation
 * and pulse go to the backend.
 */
@RunWith(RobolectricTestRunner::class)
class OximeterTaskTest {

    @Test
    fun oximeterReadingsAreEnteredAndSent() {
        val controller = host.openApp()
        val activity = controller.get()
        // Delivered to the running activity, so the app opens the task without a relaunch.
        controller.newIntent(Intent().putExtra("MonitoringIdKey", "m2").putExtra("MonitoringTaskIdKey", "t3"))
        host.idle()
        val overview = host.find<TaskQuestionnaireFragment>(activity)!!
        host.await("the task") { overview.getViewModel().uiState.value == ChatViewState.Content }
        ContinueClickRef(overview.getViewModel())()
        host.idle()
        // Checking the top key before touching the detail screen confirms that the manual-entry
        // branch was taken.
        assertEquals(OximeterManualKey(0), activity.bottomSheetBackstack.top<Any>())

        val screen = host.find<MonitoringDetailFragment>(activity)!!
        val viewModel = ViewModelProvider(screen, (App.instance.appComponent as AppComponent2).createPluginRegistry())[MonitoringDetailViewModel::class.java]
        viewModel.saveMeasurement(MeasurementRequest("i4", "97", "spo2", required = true))
        viewModel.saveMeasurement(MeasurementRequest("i5", "72", "pulse", required = true))
        // Both required readings have been saved, so completion must already be true before
        // sending.
        assertTrue(viewModel.completionState.value)
        var notice: String? = null
        viewModel.sendAnswers { notice = it }
        // notice is set by the send callback; the wait ends once it is non-null.
        host.await("the readings sent") { notice != null }
        val stored = host.get("/api/v2/monitoring/closed/m2/measurements")
        // Both pairs are matched as raw JSON fragments. The whole body is the assertion message,
        // so a failure prints what the backend actually stored.
        assertTrue(stored, stored.contains("\"indicatorId\":\"i4\",\"value\":\"97\"") && stored.contains("\"indicatorId\":\"i5\",\"value\":\"72\""))
    }

    companion object {
        /**
         * Each class owns its own MonitoringHost, started once before its tests and stopped after
         * them.
         */
        private val host = MonitoringHost()

        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
