/*
 * Runs the IIoT tonometer flow end to end inside one MonitoringHost shared by the class. The test
 * turns Bluetooth on, opens the app, moves the bottom sheet to the IIoT measurement screen and
 * answers that screen's LE scan with a bonded device. Each session() then acts as the tonometer on
 * the SDK's newest GATT connection: it offers the measurement and device-information services,
 * reports connected, waits for the serial read, sends its indications and disconnects. After the
 * first session the screen's flow must hold the latest reading. A reconnect asked through
 * pmpMonitorViewModel then runs an empty session. At the end the backend must have exactly two
 * observations, both under the serial read.
 */
package alvomex

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import app.ble.DeviceConnector
import app.ble.ObservationCache
import app.model4.LanvotoData
import app.monitoring.MonitoringHost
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
import ru.lordavel.lanrovex.App

/**
 * J43: the IIoT tonometer screen scans for a bonded blood-pressure device, connects it through the
 * device SDK, and shows the measurement once the tonometer disconnects; each reading reaches the
 * platform once under the serial number read, even after the tonometer connects again. The test
 * plays the tonometer: its advertisement, its serial number and the bytes of its GATT indications.
 */
@RunWith(RobolectricTestRunner::class)
class LanvotoIiotMeasurementTest {

    /**
     * Expands a 16-bit Bluetooth short id into a full UUID on the standard Bluetooth base UUID, so
     * "2902" becomes 00002902-0000-1000-8000-00805f9b34fb.
     */
    private fun uuid(short: String) = UUID.fromString("0000$short-0000-1000-8000-00805f9b34fb")

    @Test
    fun tonometerMeasurementReachesTheScreenAndThePlatformOnce() {
        // The whole scenario is passed as a function reference, so every step below, session()
        // included, runs inside withFreshDeviceSdk.
        host.withFreshDeviceSdk(::run)
    }

    private fun run() {
        // The adapter returned here is the one whose remote devices and LE scanner the test drives
        // through Robolectric shadows.
        val adapter = host.bluetoothOn()
        val activity = host.openApp().get()
        val pmp = App.instance.appComponent.pmpMonitorViewModel

        // Opening this key is what starts the scan that the await below waits for; idle lets the
        // navigation settle first.
        activity.bottomSheetBackstack.goTo(Lanvoto1MeasurementIIOTKey())
        host.idle()
        // The bonded tonometer advertises; the screen connects the first one it finds.
        val tonometer = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(tonometer).setBondState(BluetoothDevice.BOND_BONDED)
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        // The scan callback is registered asynchronously, so the test polls for it; single() then
        // also fails if more than one scan is running.
        host.await("the scan") { scanner.scanCallbacks.isNotEmpty() }
        // The result carries no scan record, RSSI -50 and timestamp 0; only the device it names
        // matters to the screen.
        scanner.scanCallbacks.single().onScanResult(0, ScanResult(tonometer, null, -50, 0))
        host.idle()

        val service = BluetoothGattService(uuid("1810"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val measurement = BluetoothGattCharacteristic(uuid("2a35"), BluetoothGattCharacteristic.PROPERTY_INDICATE, 0)
        measurement.addDescriptor(BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(measurement)
        val info = BluetoothGattService(uuid("180a"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        // The serial characteristic already holds its value and is readable, so the SDK's read is
        // answered without the test replying.
        info.addCharacteristic(BluetoothGattCharacteristic(uuid("2a25"), BluetoothGattCharacteristic.PROPERTY_READ,
            BluetoothGattCharacteristic.PERMISSION_READ).apply { value = "SN43".toByteArray() })
        // The tonometer on the SDK's newest GATT connection: it connects, indicates [readings] and
        // disconnects. Only that GATT reports, as on a device (Robolectric's would also call closed ones).
        fun session(vararg readings: ByteArray) {
            // Looked up again in every session because a reconnect opens a new connection, and the
            // services must be registered on that GATT's shadow for discovery to find them.
            val gatt = lastConnection().gatt
            val callback = shadowOf(gatt).gattCallback
            shadowOf(gatt).addDiscoverableService(service)
            shadowOf(gatt).addDiscoverableService(info)
            shadowOf(gatt).allowCharacteristicNotification(measurement)
            callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
            // Indications are sent only once the serial is known, so that each reading can be tied
            // to SN43.
            host.await("the serial number read") { DeviceConnector.deviceData.values["SerialNumber"] == "SN43" }
            for (reading in readings) {
                measurement.value = reading
                callback.onCharacteristicChanged(gatt, measurement)
            }
            // The disconnect is what makes the screen show the measurement; idle lets that work
            // run before the assert.
            callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
            host.idle()
        }
        // Flags: pulse rate present; SFLOAT systolic, diastolic, mean, pulse: 128/82/97/70 and 135/87/103/74.
        session(byteArrayOf(0x04, 0x80.toByte(), 0, 0x52, 0, 0x61, 0, 0x46, 0), byteArrayOf(0x04, 0x87.toByte(), 0, 0x57, 0, 0x67, 0, 0x4A, 0))
        // Only the session's last reading reaches measurementFlow: 135/87 with pulse 74, not
        // 128/82.
        assertEquals(LanvotoData("135", "87", "74"), pmp.measurementFlow.value)

        // The PMP bridge asks for the tonometer again (sendMessage); it connects and leaves with no
        // new reading. Each reading reaches the platform once.
        pmp.connectDevice(tonometer.address)
        // An empty session: connect, serial read, disconnect with no indication; it must not
        // resend or duplicate the earlier readings.
        session()
        // The cache empties once the uploads are accepted, so this wait marks the end of sending.
        host.await("the upload") { ObservationCache.observationPrefs.all.isEmpty() }
        val observations = host.backend.platform.posted().filter { it.first == "observation" }.map { it.second as Map<*, *> }
        // Pulls component[0].valueQuantity.value out of each posted observation; the values are
        // sorted so the check does not depend on upload order.
        val systolic = observations.map { (((it["component"] as List<*>)[0] as Map<*, *>)["valueQuantity"] as Map<*, *>)["value"].toString() }
        assertEquals(listOf("128.0", "135.0"), systolic.sorted())
        // Exactly two entries here also shows no reading was posted twice, and each carries
        // device.identifier.value SN43.
        assertEquals(listOf("SN43", "SN43"), observations.map { ((it["device"] as Map<*, *>)["identifier"] as Map<*, *>)["value"] })
    }

    /** The connection the SDK opened last, once its thread has asked for it. */
    private fun lastConnection(): BluetoothConnection {
        // Polls up to 100 times at 20 ms, about two seconds, because the SDK opens its connection
        // on its own thread; a connection without a gatt yet does not count.
        repeat(100) {
            BleManager.Holder.instance.connections.all().lastOrNull()?.takeIf { it.gatt != null }?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("the SDK opened no connection")
    }

    companion object {
        private val host = MonitoringHost()

        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
