/*
 * Checks the closed monitoring overview. For a seeded closed task it shows the indicators and
 * values the patient sent. For a tonometer task whose reading is sent first, the reading appears
 * and the missed-examination note does not. A failed reload ends in the error state. Each test
 * opens the app through the shared host, navigates the sheet to the overview key, and reads the
 * screen's own view model taken from its fragment.
 */
package app.monitoring.closed

import androidx.lifecycle.ViewModelProvider
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.injection.AppComponent
import app.injection.AppGraph
import kotlinx.coroutines.runBlocking
import repository.DataRepository
import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest
import ru.lordavel.lanrovex.data.network.monitoring.MonitoringMeasurementsRequest
import app.monitoring.MonitoringHost
import app.ui.ChatViewState
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lordavel.lanrovex.App

/** J40: a closed monitoring's task shows its indicators with the values the patient sent. */
@RunWith(RobolectricTestRunner::class)
class ClosedMonitoringResultsTest {

    @Test
    fun closedTaskShowsTheSentValues() {
        val activity = host.openApp().get()
        // The key carries the monitoring id and the task id.
        activity.bottomSheetBackstack.goTo(ClosedMonitoringOverviewKey("m1", "t1"))
        host.idle()
        val screen = host.find<ClosedMonitoringOverviewFragment>(activity)!!
        // With the fragment as owner, ViewModelProvider returns the instance already in that
        // fragment's store for this class, which is the one the screen renders.
        val viewModel = ViewModelProvider(screen, (App.instance.appComponent as AppComponent).viewModelFactory())[ClosedMonitoringOverviewViewModel::class.java]
        // Loading finishes on other threads, so await pumps the looper until the state turns
        // Loaded.
        host.await("the results") { viewModel.uiState.value == ChatViewState.Loaded }

        val data = viewModel.contentState.value
        assertEquals("Утреннее измерение", data.monitoringName)
        assertFalse(data.dataSendingMissed)
        assertEquals(listOf("Систолическое давление", "Диастолическое давление"), data.indicators.map { it.name })
        // answers is keyed by indicator id, and each entry's value is the text that was sent.
        assertEquals(mapOf("i1" to "128", "i2" to "84"), data.answers.mapValues { it.value.value })
    }

    /** A sent tonometer task shows its reading, not the missed-examination note; a task that fails to load shows the error. */
    @Test
    fun sentDeviceTaskShowsItsReadingAndAFailedLoadTheError() {
        val activity = host.openApp().get()
        runBlocking {
            // The reading is sent through the app's repository first, so the closed task has
            // values to show: three measurements keyed by indicator id.
            AppGraph.get(DataRepository::class.java).sendMonitoringMeasurements(MonitoringMeasurementsRequest("m2", "t4",
                measurements = listOf(MeasurementRequest("i6", "121"), MeasurementRequest("i10", "79"), MeasurementRequest("i11", "66"))))
        }
        activity.bottomSheetBackstack.goTo(ClosedMonitoringOverviewKey("m2", "t4"))
        host.idle()
        val screen = host.find<ClosedMonitoringOverviewFragment>(activity)!!
        val viewModel = ViewModelProvider(screen, (App.instance.appComponent as AppComponent).viewModelFactory())[ClosedMonitoringOverviewViewModel::class.java]
        host.await("the results") { viewModel.uiState.value == ChatViewState.Loaded }
        // One more idle lets the Loaded state reach the composition before its semantics are read.
        host.idle()
        // The fragment's root view holds a Compose root at index 0. It is read through
        // ViewRootForTest because this class has no compose rule.
        val root = (screen.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest
        // Collects the text of every node, unmerged, and flattens each node's list of Text parts
        // into plain strings.
        val texts = root.semanticsOwner.getAllSemanticsNodes(false).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        // On failure the message shows every text found.
        assertTrue(texts.toString(), "121" in texts)
        assertFalse("Вы пропустили исследование" in texts)

        // An unknown template id makes the next fetch fail, and the state moves to Error.
        viewModel.templateId = "t404"
        viewModel.fetchData()
        host.await("the error") { viewModel.uiState.value == ChatViewState.Error }
    }

    companion object {
        private val host = MonitoringHost()

        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
