package alvomex

import android.Manifest
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.content.pm.PackageManager
import android.location.LocationManager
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.lordavel.lanrovex.App

/**
 * J43: the IIoT tonometer screen scans for a bonded blood-pressure device, connects it through the
 * device SDK, and shows the measurement once the tonometer disconnects. The test plays the
 * tonometer: its advertisement and the bytes of its GATT indication.
 */
@RunWith(RobolectricTestRunner::class)
class LanvotoIiotMeasurementTest {

    private fun uuid(short: String) = UUID.fromString("0000$short-0000-1000-8000-00805f9b34fb")

    @Test
    fun tonometerMeasurementReachesTheScreen() {
        host.withFreshDeviceSdk(::run)
    }

    private fun run() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)!!).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val activity = host.openApp().get()
        val pmp = App.instance.appComponent.pmpMonitorViewModel

        activity.bottomSheetBackstack.goTo(Lanvoto1MeasurementIIOTKey())
        host.idle()
        // The bonded tonometer advertises; the screen connects the first one it finds.
        val tonometer = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(tonometer).setBondState(BluetoothDevice.BOND_BONDED)
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        host.await("the scan") { scanner.scanCallbacks.isNotEmpty() }
        scanner.scanCallbacks.single().onScanResult(0, ScanResult(tonometer, null, -50, 0))
        host.idle()

        val connection = lastConnection()
        val gatt = connection.gatt
        val service = BluetoothGattService(uuid("1810"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val measurement = BluetoothGattCharacteristic(uuid("2a35"), BluetoothGattCharacteristic.PROPERTY_INDICATE, 0)
        measurement.addDescriptor(BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(measurement)
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(gatt).allowCharacteristicNotification(measurement)
        val device = connection.device.device
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        // Flags: pulse rate present; SFLOAT systolic 120, diastolic 80, mean 93, pulse 72.
        measurement.value = byteArrayOf(0x04, 0x78, 0, 0x50, 0, 0x5D, 0, 0x48, 0)
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, measurement)
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
        host.idle()

        assertEquals(LanvotoData("120", "80", "72"), pmp.measurementFlow.value)
    }

    /** The connection the SDK opened last, once its thread has asked for it. */
    private fun lastConnection(): BluetoothConnection {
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
