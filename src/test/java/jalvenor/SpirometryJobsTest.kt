/*
 * Drives the spirometer manager through the Flutter channels and its GATT callback, with the test
 * standing in for both the Dart side and the device. Scan results pass through a filter that keeps
 * only matching devices, which must reach Flutter described as a device info model. A notified
 * flow packet must reach Flutter's flow listener once the listeners are configured. A 70-byte list
 * packet must give both of its entries. The manager is a process-wide singleton, so a hook before
 * each test clears its connection state and binds it again to the engines' application.
 */
package jalvenor

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.le.ScanResult
import android.content.pm.PackageManager
import app.flutter.bridge.EngineGroupHolder
import app.metrics.ChecksumUtils
import app.metrics.DeviceInfo
import app.metrics.JalvenorBleManager
import app.metrics.MeasurementSession
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowLooper
import java.util.UUID

/** The test plays the Dart side of the jalvenor channels and the spirometer (its advertisement and notifications). */
@RunWith(RobolectricTestRunner::class)
class SpirometryJobsTest {

    /** The application the app's Flutter engines run on (they outlive a test, as the manager does). */
    private val app get() = EngineGroupHolder.instance.application

    /** The manager is a process-wide singleton: each test starts it unconnected, on the engines' application. */
    @Before
    fun freshManager() {
        // The Bluetooth manager is cleared and the connected flag reset so that getInstance
        // rebinds on the engines' application, leaving no state from an earlier test.
        JalvenorBleManager.bluetoothManager = null
        JalvenorBleManager.INSTANCE.connected = false
        JalvenorBleManager.getInstance(app)
    }

    /** J50: Flutter asks to pick a device, the manager scans, and the spirometer it finds goes back to Flutter. */
    @Test
    fun flutterStartsTheScanAndGetsTheSpirometer() {
        // Both permissions, Bluetooth LE support and an enabled adapter are set before
        // selectDevice, which starts the scan.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val adapter = JalvenorBleManager.bluetoothAdapter
        shadowOf(adapter).setEnabled(true)

        val messenger = EngineGroupHolder.instance.homeData.binaryMessenger()
        val scanResults = mutableListOf<Any?>()
        // The handler records each scan-results message and replies with a list holding null, as
        // the Dart side would.
        BasicMessageChannel(messenger, "dev.flutter.pigeon.gtm.ApiJalvenorFlutter.onScanResults", JalvenorFlutterApi.codec)
            .setMessageHandler { message, reply -> scanResults.add(message); reply.reply(listOf(null)) }

        var answer: Any? = "no reply"
        BasicMessageChannel(messenger, "dev.flutter.pigeon.gtm.ApiJalvenorNative.selectDevice", JalvenorApi.codec)
            .send(null) { answer = it }
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(null), answer)

        val scanCallback = shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single()
        // The single registered callback must be the manager's own, so results fed to it go
        // through the manager.
        assertTrue(scanCallback === JalvenorBleManager.INSTANCE.scanCallback)

        val spirometer: BluetoothDevice = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        shadowOf(spirometer).setName("SM-001 A12345")
        val other: BluetoothDevice = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66")
        shadowOf(other).setName("Headphones")
        // The headphones come first and must be dropped, so only the spirometer's result reaches
        // Flutter.
        scanCallback.onScanResult(1, ScanResult(other, null, -60, 0L))
        scanCallback.onScanResult(1, ScanResult(spirometer, null, -50, 0L))
        ShadowLooper.idleMainLooper()

        assertEquals(1, scanResults.size)
        // The message is a list of arguments whose first argument is the device list.
        val devices = (scanResults[0] as List<*>)[0] as List<*>
        val found = devices.single() as DeviceInfoModel
        assertEquals("00:11:22:33:44:55", found.address)
        assertEquals("SM-001 A12345", found.name)
        // The protocol "1" and the serial "A12345" come from the name "SM-001 A12345" that the
        // device advertised.
        assertEquals("1", found.deviceProtocol)
        assertEquals("A12345", found.serialNumber)
    }

    /** J50: with a spirometer connected and Flutter's listeners set up, a flow sample the device notifies reaches Flutter. */
    @Test
    fun deviceFlowBytesReachFlutter() {
        val messenger = EngineGroupHolder.instance.homeData.binaryMessenger()
        val flows = mutableListOf<FlowValuesArgs>()
        BasicMessageChannel(messenger, "dev.flutter.pigeon.gtm.ApiJalvenorFlutter.sendFlowValues", JalvenorFlutterApi.codec)
            .setMessageHandler { message, reply -> flows.add((message as List<*>)[0] as FlowValuesArgs); reply.reply(listOf(null)) }

        val manager = JalvenorBleManager.INSTANCE
        // Setting a session and the connected flag by hand stands in for a real connection. The 10
        // in the session is the volume step asserted below.
        manager.session = MeasurementSession(DeviceInfo("00:11:22:33:44:55", "SM-001 A12345", "1", "A12345", "SM-001 A12345"), 10, "3.0")
        manager.connected = true
        var answer: Any? = "no reply"
        // Flutter configures twice (its screen opened again); the listeners are set once.
        repeat(2) {
            BasicMessageChannel(messenger, "dev.flutter.pigeon.gtm.ApiJalvenorNative.configure", JalvenorApi.codec)
                .send(null) { answer = it }
        }
        assertEquals(listOf(null), answer)

        // One flow sample of 500 cL/s on the data characteristic, closed by its sum checksum.
        val packet = byteArrayOf(0, 9, 0, 1, 2, 0x01, 0xF4.toByte(), 0)
        // The checksum is the low byte of the first seven bytes' sum: 0+9+0+1+2+1+244 = 257, which
        // gives 1.
        packet[7] = packet.take(7).sumOf { it.toInt() and 0xFF }.toByte()
        val data = BluetoothGattCharacteristic(
            UUID.fromString("7d32c0f0-bef5-11e3-b1b6-0800200c9a66"),
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ
        )
        data.value = packet
        // The gatt argument is null, so the callback has only the characteristic's UUID and value
        // to go on.
        manager.gattCallback.onCharacteristicChanged(null, data)
        ShadowLooper.idleMainLooper()

        assertEquals(1, flows.size)
        assertEquals(500.0, flows[0].flow, 0.0)
        assertEquals(10L, flows[0].volumeStep)
        // The first packet after configuring is marked as the first package.
        assertTrue(flows[0].isFirstPackage)
    }

    /** J50: the device's list of stored tests, one 70-byte packet of two entries, is read whole. */
    @Test
    fun storedTestListPacketGivesBothEntries() {
        val manager = JalvenorBleManager.INSTANCE
        manager.session = MeasurementSession(DeviceInfo("00:11:22:33:44:77", "MC-100 B12345", "100", "B12345", "MC-100 B12345"), 10, "3.0")
        manager.connected = true
        // The shared parser is cleared so that the one read below is whatever this packet's
        // callback leaves behind.
        ChecksumUtils.parser = null
        val data = BluetoothGattCharacteristic(
            UUID.fromString("7d32c0f0-bef5-11e3-b1b6-0800200c9a66"),
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ
        )
        data.value = ByteArray(70).also { it[1] = 0xA5.toByte(); it[3] = 1; it[5] = 1; it[37] = 1 }
        manager.gattCallback.onCharacteristicChanged(null, data)

        // The two messages are the packet's two entries.
        assertEquals(2, ChecksumUtils.parser.messages.size)
    }
}
