package app.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.content.Context
import bleclient.BleManager
import bledata.BleDevice
import ppma.fhir.ResourceEnvelope
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The test plays the BLE device: Robolectric's Bluetooth shadows carry the bytes it sends. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class)
class DeviceSdkJobsTest {

    private fun uuid(short: String) = UUID.fromString("0000$short-0000-1000-8000-00805f9b34fb")

    /**
     * J51: the A&D tonometer connects, indicates a blood-pressure measurement, the SDK parses it
     * and, on disconnect, caches it as an observation for the platform.
     */
    @Test
    fun tonometerMeasurementIsParsedAndCached() {
        val app = RuntimeEnvironment.getApplication()
        val values = HashMap<String, Any?>()
        val listener = object : SyncListener {
            override fun onEvent(name: String?, state: ConnectionState?) {}
            override fun onValue(name: String?, key: String, value: Any?) { values[key] = value }
            override fun onResult(result: SendResult?, i: Int, body: String?) {}
            override fun onDeviceNames(deviceNames: HashMap<UUID, String>?) {}
            override fun onStatus(result: SendResult?, info: String?) {}
            override fun onSamplesReady(samples: ArrayList<Pair<String, ResourceEnvelope>>?) {}
            override fun onBatch(payloads: ArrayList<ResourceEnvelope>?) {}
            override fun onError(code: String?, ex: Exception?) {}
            override fun onFinished() {}
        }
        // As PmpMonitorViewModel starts the SDK and connects the tonometer by its address.
        DeviceService.context = app
        DeviceService.initialize("login", "secret", listener)
        val mac = "00:11:22:33:44:55"
        DeviceConnector.deviceAddress = mac
        BleConnectThread().run()

        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
        val gatt: BluetoothGatt = BleManager.Holder.instance.connections.find(BleDevice(device))!!.gatt
        val service = BluetoothGattService(uuid("1810"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val measurement = BluetoothGattCharacteristic(uuid("2a35"), BluetoothGattCharacteristic.PROPERTY_INDICATE, 0)
        measurement.addDescriptor(BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(measurement)
        shadowOf(gatt).addDiscoverableService(service)
        shadowOf(gatt).allowCharacteristicNotification(measurement)
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)

        // Flags: pulse rate present; SFLOAT systolic 120, diastolic 80, mean 93, pulse 72 mmHg/bpm.
        measurement.value = byteArrayOf(0x04, 0x78, 0, 0x50, 0, 0x5D, 0, 0x48, 0)
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, measurement)
        assertEquals(120f, values["Systolic"])
        assertEquals(80f, values["Diastolic"])
        assertEquals("72.0", values["Pulse"])

        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED)
        val cached = app.getSharedPreferences("SDK_CACHE_OBSERVATION", Context.MODE_PRIVATE).all.values
        assertEquals(1, cached.size)
        assertTrue(cached.first().toString(), cached.first().toString().contains("120"))
    }
}
