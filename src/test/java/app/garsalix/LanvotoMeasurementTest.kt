/*
 * Two Robolectric tests of the tonometer task against a MonitoringHost backend. The first opens
 * task t4 by intent and starts the tonometer service by hand from its queued intent. It then
 * answers the service's scan with a fake device and pushes one notification packet through its
 * GATT callback. The reading must reach the screen's state and, after "send", the backend's closed
 * measurements. The second writes a reading straight into shared state while a device step is on
 * top. It then checks how the sheet history changes and what the result screen's Compose semantics
 * tree shows.
 */
package app.garsalix

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.location.LocationManager
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.injection.AppComponent2
import app.lanvoto.MeasurementState
import app.model4.LanvotoData
import app.monitoring.MonitoringHost
import lanvoto.ble.LanvotoGattCallback
import lanvoto.device.LanvotoDeviceKey
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothGatt
import ru.lanrovex.lanvoto.GtmSberLanvotoService
import ru.lordavel.lanrovex.App

/**
 * J42: the tonometer task's measurement screen starts the tonometer service, which finds the
 * tonometer and connects it; its reading shows on the screen and "send" puts it into the task.
 * The test plays the tonometer: its advertisement and its 20-byte notification.
 */
@RunWith(RobolectricTestRunner::class)
class LanvotoMeasurementTest {

    @Test
    fun tonometerReadingIsSentToTheTask() {
        val app = RuntimeEnvironment.getApplication()
        // Permissions, the adapter and GPS are all set before the app opens, so they are already
        // in place when the screen starts the service.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)!!).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val controller = host.openApp()
        val activity = controller.get()
        controller.newIntent(Intent().putExtra("MonitoringIdKey", "m2").putExtra("MonitoringTaskIdKey", "t4"))
        host.await("the measurement screen") { host.find<LanvotoMeasurementFragment>(activity)?.isResumed == true }
        val screen = host.find<LanvotoMeasurementFragment>(activity)!!

        // The screen started the tonometer service (the host runs it as Android would).
        val start = shadowOf(app).nextStartedService
        assertEquals(GtmSberLanvotoService::class.java.name, start.component?.className)
        val running = Robolectric.buildService(GtmSberLanvotoService::class.java, start).create().startCommand(0, 1)
        val service = running.get()
        val tonometer = adapter.getRemoteDevice("00:11:22:33:AA:BB")
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        // Waits until a scan callback is registered, then feeds it one result for the fake device
        // at a signal strength of -50. single() fails if more than one callback is waiting.
        host.await("the scan") { scanner.scanCallbacks.isNotEmpty() }
        scanner.scanCallbacks.single().onScanResult(0, ScanResult(tonometer, null, -50, 0))
        // A connection attempt shows up as a GATT recorded on the device's shadow.
        host.await("the connection") { shadowOf(tonometer).bluetoothGatts.isNotEmpty() }

        val characteristic = BluetoothGattCharacteristic(LanvotoGattCallback.CHARACTERISTIC_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        // A 20-byte packet in which only indexes 6 to 11 are set; every other byte stays zero.
        val packet = ByteArray(20).apply {
            this[6] = 0x05; this[7] = 0x14 // 130 mmHg
            this[8] = 0x03; this[9] = 0x52 // 85 mmHg
            this[10] = 0x00; this[11] = 0x48 // 72 a minute
        }
        service.gattCallback.onCharacteristicChanged(ShadowBluetoothGatt.newInstance(tonometer), characteristic, packet)
        host.await("the reading on the screen") { screen.viewModel.pressureState.value == LanvotoData("130", "85", "72") }

        SendAnswersAction(screen)()
        // Polls the closed measurements until indicator i6 holds 130. The other two indicators are
        // then checked in a single fetch.
        host.await("the reading sent") { "\"indicatorId\":\"i6\",\"value\":\"130\"" in host.get("/api/v2/monitoring/closed/m2/measurements") }
        val stored = host.get("/api/v2/monitoring/closed/m2/measurements")
        assertTrue(stored, "\"indicatorId\":\"i10\",\"value\":\"85\"" in stored && "\"indicatorId\":\"i11\",\"value\":\"72\"" in stored)
        // Ends the service's Robolectric lifecycle before the test returns.
        running.destroy()
    }

    /**
     * The first reading on the device step that "Continue" opens replaces that step with the
     * measurement screen, over the task's overview: its title bar and "Готово" show the reading.
     */
    @Test
    fun firstReadingReplacesTheDeviceStep() {
        val controller = host.openApp()
        val activity = controller.get()
        controller.newIntent(Intent().putExtra("MonitoringIdKey", "m2").putExtra("MonitoringTaskIdKey", "t3"))
        host.idle()
        activity.bottomSheetBackstack.goTo(LanvotoDeviceKey(0))
        host.idle()
        // The history before the reading, with the device step on top.
        val steps = activity.bottomSheetBackstack.getHistory<Any>()
        // What the tonometer service stores on a reading.
        (App.instance.appComponent as AppComponent2).uiStateProvider.get().userInfo.value = listOf(LanvotoData("130", "85", "72"))
        host.await("the measurement screen") { host.find<LanvotoMeasurementFragment>(activity)?.isResumed == true }

        // Only the top key changes: the device step is dropped, and the measurement key with the
        // same index takes its place.
        assertEquals(steps.dropLast(1) + LanvotoMeasurementKey(0), activity.bottomSheetBackstack.getHistory<Any>())
        // The fragment's first child is its Compose view. Cast to ViewRootForTest, it exposes the
        // semantics tree without a compose rule.
        val root = (host.find<LanvotoMeasurementFragment>(activity)!!.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest
        val texts = root.semanticsOwner.getAllSemanticsNodes(false).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        assertTrue(texts.toString(), texts.containsAll(listOf("Результаты", "130", "Готово")))

        // The reading card's × (the untitled action drawn over the card's pulse) asks to delete the reading.
        val nodes = root.semanticsOwner.getAllSemanticsNodes(false)
        val pulse = nodes.first { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } == listOf("Пульс") }.boundsInRoot
        // The close action is found by elimination: a clickable node with no text whose bounds
        // overlap the pulse label. single() fails if more than one node matches.
        val close = nodes.single { SemanticsActions.OnClick in it.config && it.config.getOrNull(SemanticsProperties.Text) == null && it.boundsInRoot.overlaps(pulse) }
        close.config[SemanticsActions.OnClick].action!!()
        // Only the view model's measurement state is checked here, and it must have moved to
        // DELETE.
        assertEquals(MeasurementState.DELETE, host.find<LanvotoMeasurementFragment>(activity)!!.viewModel.measurementState.value)
    }

    companion object {
        private val host = MonitoringHost()

        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
