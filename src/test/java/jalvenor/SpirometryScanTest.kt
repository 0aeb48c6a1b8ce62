package jalvenor

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.pm.PackageManager
import app.flutter.bridge.EngineGroupHolder
import app.metrics.JalvenorBleManager
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowLooper

/** The test plays the Dart side of the jalvenor channels and the spirometer's advertisement. */
@RunWith(RobolectricTestRunner::class)
class SpirometryScanTest {

    /** J50: Flutter asks to pick a device, the manager scans, and the spirometer it finds goes back to Flutter. */
    @Test
    fun flutterStartsTheScanAndGetsTheSpirometer() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)

        val messenger = EngineGroupHolder.instance.homeData.binaryMessenger()
        val scanResults = mutableListOf<Any?>()
        BasicMessageChannel(messenger, "dev.flutter.pigeon.gtm.ApiJalvenorFlutter.onScanResults", JalvenorFlutterApi.codec)
            .setMessageHandler { message, reply -> scanResults.add(message); reply.reply(listOf(null)) }

        var answer: Any? = "no reply"
        BasicMessageChannel(messenger, "dev.flutter.pigeon.gtm.ApiJalvenorNative.selectDevice", JalvenorApi.codec)
            .send(null) { answer = it }
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(null), answer)

        val scanCallback = shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single()
        assertTrue(scanCallback === JalvenorBleManager.INSTANCE.scanCallback)

        val spirometer: BluetoothDevice = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        shadowOf(spirometer).setName("SM-001 A12345")
        val other: BluetoothDevice = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66")
        shadowOf(other).setName("Headphones")
        scanCallback.onScanResult(1, ScanResult(other, null, -60, 0L))
        scanCallback.onScanResult(1, ScanResult(spirometer, null, -50, 0L))
        ShadowLooper.idleMainLooper()

        assertEquals(1, scanResults.size)
        val devices = (scanResults[0] as List<*>)[0] as List<*>
        val found = devices.single() as DeviceInfoModel
        assertEquals("00:11:22:33:44:55", found.address)
        assertEquals("SM-001 A12345", found.name)
        assertEquals("1", found.deviceProtocol)
        assertEquals("A12345", found.serialNumber)
    }
}
