/*
 * Checks that opening a device task, handed to the running activity as monitoring and task ids,
 * marks the task taken on the backend and brings up the tonometer measurement screen. Marking the
 * task new again then stops it on the backend. The host is started once for the class, and openApp
 * gives each test a signed-in activity on the main flow. Backend effects are read from its
 * recorded calls and from a direct GET.
 */
package app.monitoring

import android.content.Intent
import app.garsalix.LanvotoMeasurementKey
import app.injection.AppComponent2
import app.monitoring.questionnaire.TaskQuestionnaireFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lordavel.lanrovex.App

/**
 * J41: opening a device task (here the tonometer's) that was measured before takes it into work on
 * the backend and opens the measurement; leaving the device flow puts it back to new.
 */
@RunWith(RobolectricTestRunner::class)
class MonitoringTaskStateTest {

    @Test
    fun deviceTaskIsTakenIntoWorkAndStopped() {
        val controller = host.openApp()
        val activity = controller.get()
        // The ids reach the already running activity through a new intent, with no fresh launch.
        controller.newIntent(Intent().putExtra("MonitoringIdKey", "m2").putExtra("MonitoringTaskIdKey", "t4"))
        host.idle()
        // One idle is enough for the task screen to be found before the measurement screen takes
        // the top of the sheet.
        assertTrue(host.find<TaskQuestionnaireFragment>(activity) != null)
        host.await("the measurement screen") { activity.bottomSheetBackstack.top<Any>() is LanvotoMeasurementKey }
        // recorded() holds pairs of call name and task id. The take for t4 must show up there.
        host.await("the task taken") { "monitoring.take" to "t4" in host.backend.recorded() }

        (App.instance.appComponent as AppComponent2).monitoringRepositoryProvider.get().markTaskAsNew()
        host.await("the task stopped") { "monitoring.stop" to "t4" in host.backend.recorded() }
        // After the stop the backend reports the task's state as the string 0, which the class doc
        // calls new.
        assertTrue(host.get("/api/v3/monitoring/task/t4/questionnaire/m2").contains("\"taskState\":\"0\""))
    }

    companion object {
        private val host = MonitoringHost()

        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
