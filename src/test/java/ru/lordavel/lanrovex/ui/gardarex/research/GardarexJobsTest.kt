/*
 * Creates GardarexService with Robolectric, builds a shadow GATT for one remote device and a
 * notify-only Glucose Measurement characteristic, and passes its value straight to the service's
 * gattCallback, as a notification would. The result is read from the app component's monitoring
 * repository, whose glucoseLevel must hold the converted value as a mmol/L string.
 */
package ru.lordavel.lanrovex.ui.gardarex.research

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import app.injection.AppComponent2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBluetoothGatt
import ru.lordavel.lanrovex.App
import java.util.UUID

/** The test plays the glucose meter: it notifies a Glucose Measurement through the service's GATT callback. */
@RunWith(RobolectricTestRunner::class)
class GardarexJobsTest {

    /** J44: a notified measurement of 101 mg/dL (SFLOAT 101e-5 kg/L) reaches the monitoring task as 5.6 mmol/L. */
    @Test
    fun glucoseMeasurementReachesTheTask() {
        // create() runs onCreate without binding to the service, and the test calls gattCallback
        // directly, so no Bluetooth connection is made.
        val service = Robolectric.buildService(GardarexService::class.java).create().get()
        // The address only names the device that the shadow GATT belongs to.
        val gatt = ShadowBluetoothGatt.newInstance(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66"))
        // Permissions are 0, because the characteristic only has to carry a value for the
        // callback.
        val measurement = BluetoothGattCharacteristic(
            UUID.fromString("00002a18-0000-1000-8000-00805f9b34fb"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0
        )
        // Flags: concentration present, kg/L; sequence 1; base time 2024-05-14 10:30:00; 0xB065; capillary blood.
        measurement.value = byteArrayOf(0x02, 1, 0, 0xE8.toByte(), 0x07, 5, 14, 10, 30, 0, 0x65, 0xB0.toByte(), 0x11)
        // The two-argument callback takes the value from the characteristic itself, which is why
        // it was set just above.
        service.gattCallback.onCharacteristicChanged(gatt, measurement)
        val repository = (App.instance.appComponent as AppComponent2).monitoringRepositoryProvider.get()
        // The stored value is text, so any change in rounding or in the number of decimals fails
        // this comparison.
        assertEquals("5.6", repository.glucoseLevel.value)
    }
}
