package dradero.examination

import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.pm.PackageManager
import android.location.LocationManager
import app.ble.ConnectionState
import app.ble.DeviceService
import app.ble.SendResult
import app.injection.AppComponent2
import app.ktg.search.DradeRoSearchKey
import app.monitoring.MonitoringHost
import bleclient.BleManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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

    /** J47: the search screen connects the fetal monitor it finds through the device SDK and offers to go on. */
    @Test
    fun searchConnectsTheFoundMonitor() {
        host.withFreshDeviceSdk {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
            shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
            val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
            shadowOf(adapter).setEnabled(true)
            shadowOf(app.getSystemService(LocationManager::class.java)!!).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            val activity = host.openApp().get()
            val pmp = (App.instance.appComponent as AppComponent2).pmpMonitorViewModel
            activity.bottomSheetBackstack.goTo(DradeRoSearchKey("m2", "d7"))
            host.idle()
            val monitor = adapter.getRemoteDevice("00:11:22:33:44:88")
            shadowOf(monitor).setName("Taltevik-01")
            val scanner = shadowOf(adapter.bluetoothLeScanner)
            host.await("the scan") { scanner.scanCallbacks.isNotEmpty() }
            scanner.scanCallbacks.single().onScanResult(0, ScanResult(monitor, null, -50, 0))
            host.await("the monitor found") { pmp.ktgState.selectedItemFlow.value == monitor.address }
            host.await("the connection") { BleManager.Holder.instance.connections.all().any { it.device.mac == monitor.address } }
        }
    }

    companion object {
        private val host = MonitoringHost()

        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
