/*
 * Retries a characteristic write through the manager's shared gatt until a write starts.
 */
package app.pigeon.dispatch

import android.bluetooth.BluetoothGattCharacteristic
import app.metrics.JalvenorBleManager

/**
 * Writes [characteristic] on the BLE manager's work thread, as the manager itself does before
 * API 27: up to five tries, 100 ms apart, while a connection stands.
 */
class WriteCharacteristicTask(
    val kind: Int,
    val manager: JalvenorBleManager,
    val characteristic: BluetoothGattCharacteristic,
) : Runnable {
    override fun run() {
        var retries = 0
        while (retries < 5) {
            // gatt is read again on every try, so a lost connection ends the loop at once. Five
            // failed tries sleep 100 ms each, 500 ms in all.
            val gatt = JalvenorBleManager.gatt ?: return
            if (gatt.writeCharacteristic(characteristic)) return
            manager.sleep(100)
            retries++
        }
    }
}
