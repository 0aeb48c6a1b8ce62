/*
 * Drives the app through MonitoringHost. A new intent naming monitoring m2 and task t6 opens that
 * task's questionnaire, and the test waits until the event store's session status is active with
 * id m2. It then invokes the Continue click reference on the questionnaire's view model and
 * expects the ECG device key with Wi-Fi on top of the bottom sheet. One host serves the whole
 * class.
 */
package repository

import android.content.Intent
import app.injection.AppComponent2
import app.monitoring.MonitoringHost
import app.monitoring.questionnaire.ContinueClickRef
import app.monitoring.questionnaire.TaskQuestionnaireFragment
import ecg.device.EcgDeviceKey
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lordavel.lanrovex.App

/**
 * J48: opening an ECG task asks the backend for the patient's active ECG session and keeps it;
 * "Continue" opens the recorder's step with its Wi-Fi upload.
 */
@RunWith(RobolectricTestRunner::class)
class EcgSessionTest {

    @Test
    fun ecgTaskTracksTheActiveSession() {
        val controller = host.openApp()
        val activity = controller.get()
        // newIntent delivers the extras to the activity that is already open, and idle() lets the
        // navigation they trigger run before the fragment is looked up.
        controller.newIntent(Intent().putExtra("MonitoringIdKey", "m2").putExtra("MonitoringTaskIdKey", "t6"))
        host.idle()
        val overview = host.find<TaskQuestionnaireFragment>(activity)!!
        val sessions = (App.instance.appComponent as AppComponent2).eventStoreProvider.get()
        // The session arrives asynchronously, so the id is read only after await has seen the
        // status report active.
        host.await("the session status") { sessions.sessionStatus.value.isActive == true }
        assertEquals("m2", sessions.sessionStatus.value.sessionId)

        // ContinueClickRef wraps the view model and is invoked like the button's click, so the
        // step it opens lands on the activity's bottom sheet.
        ContinueClickRef(overview.getViewModel())()
        host.idle()
        assertEquals(EcgDeviceKey(useWifi = true), activity.bottomSheetBackstack.top<Any>())
    }

    companion object {
        /**
         * start() and stop() run once around all tests, so every test in the class shares this
         * host and its app state.
         */
        private val host = MonitoringHost()

        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
