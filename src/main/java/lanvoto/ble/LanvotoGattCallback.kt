/*
 * Turns on updates from one service of a GATT device and decodes its readings. When services are
 * discovered, local notifications are enabled on two characteristics of that service. The first
 * characteristic's configuration descriptor is then written with the notify or indicate value.
 * Each later 20-byte change event is decoded into systolic, diastolic and pulse figures and passed
 * to onMeasurement, which subclasses override to consume them.
 */
package lanvoto.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_INDICATE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
import android.bluetooth.BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
import android.os.Handler
import android.os.Looper
import app.log.Logger2
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue

open class LanvotoGattCallback() : BaseGattCallback() {

    companion object {
        val SERVICE_UUID: UUID = UUID.fromString("000018f0-0000-1000-8000-00805f9b34fb")
        val CHARACTERISTIC_UUID: UUID = UUID.fromString("00002af0-0000-1000-8000-00805f9b34fb")
        /**
         * This is the standard client characteristic configuration descriptor, which switches the
         * device's notifications on.
         */
        val DESCRIPTOR_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        val SERVICE_UUID2: UUID = UUID.fromString("0000af30-0000-1000-8000-00805f9b34fb")
    }

    private val operationsSequence = ConcurrentLinkedQueue<Any>()
    private val uiHandler = Handler(Looper.getMainLooper())

    final override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray
    ) {
        super.onCharacteristicChanged(gatt, characteristic, value)

        Logger2.debug("Value size: ${value.size}")
        // Only frames of exactly 20 bytes are decoded; any other size is only logged.
        if (value.size == 20) {
            // Bytes 6 and 7 form a big-endian unsigned 16-bit number divided by 10. For example,
            // 0x04 and 0xD2 give (4 shl 8) + 210 = 1234, which becomes 123.4.
            val bpLevel = ((value[6].toInt() and 0xff shl 8) + (value[7].toInt() and 0xff)) / 10f

            val bpDiasCurrent = ((value[8].toInt() and 0xff shl 8) + (value[9].toInt() and 0xff)) / 10f

            // Pulse uses bytes 10 and 11 the same way but is not scaled.
            val pulse = ((value[10].toInt() and 0xff shl 8) + (value[11].toInt() and 0xff)).toFloat()
            onMeasurement(bpLevel, bpDiasCurrent, pulse)
        }
    }

    /** Receives each decoded reading: systolic and diastolic pressure and pulse. */
    open fun onMeasurement(systolic: Float, diastolic: Float, pulse: Float) {}


    @SuppressLint("MissingPermission")
    final override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        // If the service or characteristic is absent, the chain yields null and the `!!` below
        // throws NullPointerException.
        val service = gatt?.getService(SERVICE_UUID)
        // 0000af30-0000-1000-8000-00805f9b34fb
        // 000018f0-0000-1000-8000-00805f9b34fb
        val characteristic = service?.getCharacteristic(CHARACTERISTIC_UUID)

        val descriptor = characteristic?.getDescriptor(DESCRIPTOR_UUID)

        // When both bits are set, notify wins; when neither is set, this throws.
        val hasNotification = characteristic?.properties!!.let { properties ->
            when {
                properties and PROPERTY_NOTIFY > 0 -> true
                properties and PROPERTY_INDICATE > 0 -> false
                else -> throw IllegalStateException("Unknown bits")
            }
        }

        val descriptorValue = if (hasNotification) {
            ENABLE_NOTIFICATION_VALUE
        } else {
            ENABLE_INDICATION_VALUE
        }

        // This call only enables local delivery of change events; the device starts sending them
        // after the descriptor write below.
        if (!gatt!!.setCharacteristicNotification(characteristic, true)) {
            Logger2.debug("GtmBLE: setCharacteristicNotification failed for characteristic: %s", characteristic?.uuid)
        }

        // The second characteristic of the same service is enabled only locally, and no descriptor
        // is written for it here.
        val ffff =service?.getCharacteristic(UUID.fromString("00002af1-0000-1000-8000-00805f9b34fb"))
        if (!gatt.setCharacteristicNotification(ffff, true)) {
            Logger2.debug("GtmBLE: setCharacteristicNotification failed for characteristic: %s", ffff?.uuid)
        }

        // The value must be stored first because the legacy writeDescriptor sends the descriptor's
        // current value.
        descriptor?.value = descriptorValue

        // A false return is only logged and nothing is retried.
        if (!gatt.writeDescriptor(descriptor)) {
            Logger2.debug("GtmBLE: writeDescriptor failed for descriptor: %s", descriptor?.uuid)
        }
    }
}
