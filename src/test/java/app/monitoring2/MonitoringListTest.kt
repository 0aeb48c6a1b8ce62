/*
 * Checks that the monitoring list screen shows the patient's monitorings from the backend, split
 * into current and closed ones, with a task counter on the closed one. It opens the app through
 * the shared host, navigates the sheet to the list key, and reads the screen's view model taken
 * from its fragment. The host starts and stops once for the class.
 */
package app.monitoring2

import androidx.lifecycle.ViewModelProvider
import app.injection.AppComponent2
import app.monitoring.MonitoringHost
import app.ui.ChatViewState
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lordavel.lanrovex.App

/** J37: the list of my monitorings comes from the backend, split into current and closed ones. */
@RunWith(RobolectricTestRunner::class)
class MonitoringListTest {

    @Test
    fun monitoringsAreListedByStatus() {
        val activity = host.openApp().get()
        activity.bottomSheetBackstack.goTo(MonitoringListKey())
        host.idle()
        // The fragment is matched by simple class name rather than by type.
        val screen = host.find(activity.supportFragmentManager) { it.javaClass.simpleName == "MonitoringListFragment" }!!
        // With the fragment as owner, the view model already in its store is returned. The factory
        // comes from createPluginRegistry.
        val viewModel = ViewModelProvider(screen, (App.instance.appComponent as AppComponent2).createPluginRegistry())[MonitoringListViewModel::class.java]
        // Both the full list and the short list have their own state, and each must reach Content
        // before the lists are read.
        host.await("the list") { viewModel.listState.value == ChatViewState.Content && viewModel.shortListState.value == ChatViewState.Content }

        assertEquals(listOf("Наблюдение при гипертонии"), viewModel.newMonitorings.value.map { it.name })
        assertEquals(listOf("Контроль давления"), viewModel.closedMonitorings.value.map { it.name })
        // taskCounter is nullable, so a null counter fails the equality with 1. single() also
        // fails unless exactly one closed monitoring is listed.
        assertEquals(1, viewModel.closedMonitorings.value.single().taskCounter?.passedTasksQuantity)
    }

    companion object {
        private val host = MonitoringHost()

        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
