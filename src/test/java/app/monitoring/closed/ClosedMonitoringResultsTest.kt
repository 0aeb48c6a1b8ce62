package app.monitoring.closed

import androidx.lifecycle.ViewModelProvider
import app.injection.AppComponent
import app.monitoring.MonitoringHost
import app.ui.ChatViewState
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        activity.bottomSheetBackstack.goTo(ClosedMonitoringOverviewKey("m1", "t1"))
        host.idle()
        val screen = host.find<ClosedMonitoringOverviewFragment>(activity)!!
        val viewModel = ViewModelProvider(screen, (App.instance.appComponent as AppComponent).viewModelFactory())[ClosedMonitoringOverviewViewModel::class.java]
        host.await("the results") { viewModel.uiState.value == ChatViewState.Loaded }

        val data = viewModel.contentState.value
        assertEquals("Утреннее измерение", data.monitoringName)
        assertFalse(data.dataSendingMissed)
        assertEquals(listOf("Систолическое давление", "Диастолическое давление"), data.indicators.map { it.name })
        assertEquals(mapOf("i1" to "128", "i2" to "84"), data.answers.mapValues { it.value.value })
    }

    companion object {
        private val host = MonitoringHost()

        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
