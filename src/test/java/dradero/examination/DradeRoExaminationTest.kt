package dradero.examination

import app.ble.ConnectionState
import app.ble.DeviceService
import app.ble.SendResult
import app.injection.AppComponent2
import app.monitoring.MonitoringHost
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lordavel.lanrovex.App

/**
 * J47: the IIoT fetal-monitor examination records until the monitor disconnects, then finishes;
 * when the platform reports the record saved, the screen offers to go on, and the record's series
 * are kept for the task. The test plays what the device SDK reports to its listener.
 */
@RunWith(RobolectricTestRunner::class)
class DradeRoExaminationTest {

    @Test
    fun examinationFinishesAndKeepsThePlatformRecord() {
        host.withFreshDeviceSdk(::run)
    }

    private fun run() {
        val activity = host.openApp().get()
        val pmp = (App.instance.appComponent as AppComponent2).pmpMonitorViewModel
        activity.bottomSheetBackstack.goTo(DradeRoExaminationKey())
        host.idle()
        val viewModel = host.find<ExaminationFragment>(activity)!!.viewModel

        viewModel.startRecording()
        assertEquals(ExaminationState.Record, viewModel.examinationState.value)
        DeviceService.callback.onValue("DradeRo", "HeartRate", 142)
        host.idle()
        assertEquals("142", viewModel.heartRateFlow.value)

        DeviceService.callback.onEvent("DradeRo", ConnectionState.ConnectDisconnect)
        host.await("the finish") { viewModel.examinationState.value == ExaminationState.Finish }

        DeviceService.callback.onStatus(SendResult.Success,
            """{"fhrData":[{"key":1.0,"value":140}],"tocoData":[{"key":1.0,"value":12}],"moveDetect":[1.0]}""")
        host.await("the saved record") { viewModel.saveSucceeded.value }
        assertEquals(140, pmp.ktgState.ktgRequest!!.fhrData.single().value)
    }

    companion object {
        private val host = MonitoringHost()

        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
