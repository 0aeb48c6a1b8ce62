/*
 * Makes subclasses see one form of the characteristic callbacks by sealing the platform GATT
 * callback's other entry points. The legacy changed and read callbacks take nullable arguments and
 * no value. They are final, check for null, and forward to the overloads that carry the value,
 * reading it from the characteristic. Every other callback overridden here is final with an empty
 * body. A subclass can therefore override the value-carrying changed overload, plus callbacks this
 * class leaves alone, such as services discovered.
 */
package lanvoto.ble

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor

open class BaseGattCallback : BluetoothGattCallback() {
    override fun onCharacteristicChanged(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray
    ) {
    }
    /**
     * This overload is final and empty, so forwarded reads stop here and never reach a subclass.
     */
    final override fun onCharacteristicRead(
        gatt: BluetoothGatt,
        characteristic: BluetoothGattCharacteristic,
        value: ByteArray,
        status: Int
    ) {
    }

    // Legacy callbacks forward to the variants that receive the value explicitly
    final override fun onCharacteristicChanged(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?
    ) {
        // If either argument is null, the event is dropped without notice.
        if (gatt != null && characteristic != null)
            // The value is whatever the characteristic holds when this callback runs.
            onCharacteristicChanged(gatt, characteristic, characteristic.value)
    }

    final override fun onCharacteristicRead(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    ) {
        // A null argument drops the read, as in the changed callback above.
        if (gatt != null && characteristic != null)
            onCharacteristicRead(
                gatt,
                characteristic,
                characteristic.value, status
            )
    }

    /**
     * Writes, descriptor events, MTU, PHY and RSSI callbacks are final no-ops, so subclasses
     * cannot react to them.
     */
    final override fun onCharacteristicWrite(
        gatt: BluetoothGatt?,
        characteristic: BluetoothGattCharacteristic?,
        status: Int
    ) {
    }

    final override fun onDescriptorRead(
        gatt: BluetoothGatt?,
        descriptor: BluetoothGattDescriptor?,
        status: Int,
    ) {
    }

    final override fun onDescriptorRead(
        gatt: BluetoothGatt,
        descriptor: BluetoothGattDescriptor,
        status: Int,
        value: ByteArray
    ) {
    }

    final override fun onDescriptorWrite(
        gatt: BluetoothGatt?,
        descriptor: BluetoothGattDescriptor?,
        status: Int,
    ) {
    }

    final override fun onReliableWriteCompleted(gatt: BluetoothGatt?, status: Int) {
    }

    final override fun onServiceChanged(gatt: BluetoothGatt) {
    }

    final override fun onPhyRead(gatt: BluetoothGatt?, txPhy: Int, rxPhy: Int, status: Int) {
    }

    final override fun onPhyUpdate(gatt: BluetoothGatt?, txPhy: Int, rxPhy: Int, status: Int) {
    }

    final override fun onReadRemoteRssi(gatt: BluetoothGatt?, rssi: Int, status: Int) {
    }

    final override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
    }
}
