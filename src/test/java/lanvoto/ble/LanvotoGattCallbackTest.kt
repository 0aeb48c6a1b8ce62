/*
 * Feeds tonometer packets straight into the GATT callback under Robolectric and collects each
 * decoded reading through the onMeasurement override. The device and gatt are built from
 * Robolectric shadows only so the callback gets real arguments; no connection is made. One
 * well-formed packet and one short packet go in, and exactly one reading must come out.
 */
package lanvoto.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattCharacteristic
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBluetoothGatt

/**
 * J42: the tonometer sends its reading in a 20-byte packet; the callback decodes systolic and
 * diastolic pressure (tenths, big-endian) and the pulse, and ignores packets of other sizes.
 */
@RunWith(RobolectricTestRunner::class)
class LanvotoGattCallbackTest {

    @Test
    fun tonometerPacketIsDecoded() {
        // The override appends every decoded reading here, so the final assertion sees both the
        // values and how many readings arrived.
        val readings = mutableListOf<Triple<Float, Float, Float>>()
        val callback = object : LanvotoGattCallback() {
            override fun onMeasurement(systolic: Float, diastolic: Float, pulse: Float) {
                readings += Triple(systolic, diastolic, pulse)
            }
        }
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB")
        val gatt = ShadowBluetoothGatt.newInstance(device)
        val characteristic = BluetoothGattCharacteristic(
            LanvotoGattCallback.CHARACTERISTIC_UUID,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            0,
        )
        val packet = ByteArray(20).apply {
            // Big-endian: 0x05 × 256 + 0x14 = 1300, which divided by ten gives 130.
            this[6] = 0x05; this[7] = 0x14 // 1300 tenths: 130 mmHg
            this[8] = 0x03; this[9] = 0x52 // 850 tenths: 85 mmHg
            this[10] = 0x00; this[11] = 0x48 // 72 beats a minute
        }

        callback.onCharacteristicChanged(gatt, characteristic, packet)
        // The 8-byte packet is not the 20-byte size, so it must add nothing; the single-element
        // list below checks that.
        callback.onCharacteristicChanged(gatt, characteristic, ByteArray(8))

        assertEquals(listOf(Triple(130f, 85f, 72f)), readings)
    }
}
