/*
 * Drives the glucose-meter flow of the monitoring host end to end. A new intent carrying a
 * monitoring id and a task id opens the meter's screen. The test then stands in for the scanner
 * and for the meter's GATT server, feeding text replies through the notify characteristic. It
 * checks that the screen shows the newest reading, that Finish leaves a message in the main flow's
 * service, and that the SDK posts both readings to the platform and then empties its observation
 * cache. The host's start and stop bracket the class, and each run gets a fresh device SDK.
 */
package dornevan

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.content.Intent
import app.ble.ObservationCache
import app.chat2.BackstackService
import app.monitoring.MonitoringHost
import com.zhuinden.simplestack.navigator.Navigator
import bleclient.BleManager
import bleconnection.BluetoothConnection
import java.util.UUID
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.lordavel.lanrovex.R

/**
 * J45: a glucose task of the IIoT platform opens the Satellite meter's screen from the monitoring
 * overview; the user scans, picks the meter and loads its measurements, which the screen shows
 * and the SDK sends on to the platform, emptying its cache.
 * The test plays the meter: its advertisement and its text replies over the UART service.
 */
@RunWith(RobolectricTestRunner::class)
class GardarexIiotMeasurementTest {

    @Test
    fun meterReadingReachesTheScreen() {
        // withFreshDeviceSdk wraps run, so the SDK state the run builds, such as connections and
        // the cache, starts from scratch.
        host.withFreshDeviceSdk(::run)
    }

    private fun run() {
        val adapter = host.bluetoothOn()
        val controller = host.openApp()
        val activity = controller.get()
        // The two extras name monitoring m2 and task t5. The next awaits depend on them, because
        // the backend must record a take of t5.
        controller.newIntent(Intent().putExtra("MonitoringIdKey", "m2").putExtra("MonitoringTaskIdKey", "t5"))
        host.await("the meter's screen") { host.find<GardarexIIOTFragment>(activity) != null }
        // The backend records calls as pairs, and this waits for the pair of the take call with
        // task t5.
        host.await("the task taken") { "monitoring.take" to "t5" in host.backend.recorded() }
        val screen = host.find<GardarexIIOTFragment>(activity)!!
        // The key's false argument is the state the screen is expected to open with on top of the
        // bottom-sheet stack.
        assertEquals(GardarexIIOTKey(false), activity.bottomSheetBackstack.top<Any>())

        // Once Bluetooth and location are found on, the user starts the scan; the meter advertises.
        host.await("Bluetooth and location on") { screen.initialFlag }
        // The scan needs initialFlag set first, because that is the point where the screen has
        // found Bluetooth and location on.
        TryStartScanRef(screen)()
        host.idle()
        val meter = adapter.getRemoteDevice("00:11:22:33:44:77")
        shadowOf(meter).setName("SatelliteOnline")
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        // Exactly one scan callback must be registered; single throws if the screen had started
        // none or several scans.
        scanner.scanCallbacks.single().onScanResult(0, ScanResult(meter, null, -50, 0))
        host.idle()
        // The device list holds only the meter that advertised, which shows the found device
        // reached the screen's flow.
        assertEquals(listOf(meter), screen.devices.value)
        OnDeviceSelectedLambda(screen)(meter)
        // Loading measurements makes the SDK open a connection on its own thread, which is why
        // lastConnection polls for it.
        LoadMeasurementRef(screen)()

        val connection = lastConnection()
        val gatt = connection.gatt
        // These are the UART service and its write and notify characteristics, as the class
        // comment names them.
        val uart = BluetoothGattService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val rx = BluetoothGattCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"), BluetoothGattCharacteristic.PROPERTY_WRITE, 0)
        val tx = BluetoothGattCharacteristic(UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        // The 2902 descriptor is the standard client configuration descriptor. Without it, and
        // without allowCharacteristicNotification, the SDK could not turn on notifications from
        // tx.
        tx.addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE))
        uart.addCharacteristic(rx)
        uart.addCharacteristic(tx)
        shadowOf(gatt).addDiscoverableService(uart)
        shadowOf(gatt).allowCharacteristicNotification(tx)
        // The connection change is simulated only after the services are registered, so that
        // discovery after connecting finds them.
        shadowOf(connection.device.device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        host.idle()
        fun reply(text: String) {
            // Each reply sets tx's value and fires the changed callback by hand, as a notification
            // from the meter would.
            tx.value = text.toByteArray()
            shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, tx)
        }
        // SN45 becomes the device serial that sent() later uses to filter the platform's posts.
        reply("ser.SN45")
        reply("b80.t25")
        // The newest first: 2024-05-14 11:00:00, 36.5 degrees, 7.12 mmol/L; 10:30:00, 6.55; then the end of the records.
        reply("rd2405141100003650712")
        reply("rd2405141030003650655")
        reply("rd000000000000000000000")
        // The disconnect ends the session, and the screen's state is awaited only after it.
        shadowOf(connection.device.device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
        host.await("the reading") { screen.uiState.value is GardarexState.DataReceived }

        // 7.12 comes from the first, newest record replied above.
        assertEquals(7.12f, (screen.uiState.value as GardarexState.DataReceived).value)

        // "Готово" leaves the overview its message in the main flow's service and closes the meter's screens.
        FinishRef(screen)()
        host.idle()
        // The service is looked up by its class name on the activity's main backstack, where the
        // overview reads its result.
        val service = Navigator.getBackstack(activity).lookupService<BackstackService>(BackstackService::class.java.name)
        assertEquals(activity.getString(R.string.monitoring_data_sent_default_text), service.result.value)
        // posted() returns pairs whose second part is the posted body. Only bodies whose device
        // identifier value is SN45 are counted.
        fun sent() = host.backend.platform.posted().map { it.second as Map<*, *> }
            .filter { ((it["device"] as Map<*, *>)["identifier"] as Map<*, *>)["value"] == "SN45" }
        // Two posts match the two real records; the all-zero record adds none. The empty prefs
        // show the cache was cleared after sending.
        host.await("the readings on the platform, out of the cache") { sent().size == 2 && ObservationCache.observationPrefs.all.isEmpty() }
    }

    /** The connection the SDK opened last, once its thread has asked for it. */
    private fun lastConnection(): BluetoothConnection {
        // The loop polls 100 times with 20 ms between tries, about two seconds in all, and returns
        // the newest connection once its gatt exists.
        repeat(100) {
            BleManager.Holder.instance.connections.all().lastOrNull()?.takeIf { it.gatt != null }?.let { return it }
            Thread.sleep(20)
        }
        // Reached only when no connection with a gatt appeared within the polling window.
        throw AssertionError("the SDK opened no connection")
    }

    companion object {
        /**
         * One host is shared by the class; start and stop run once around all its tests.
         */
        private val host = MonitoringHost()

        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
