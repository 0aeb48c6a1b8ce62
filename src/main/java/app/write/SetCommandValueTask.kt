/*
 * Wraps one command packet as a task that stores it on the shared command characteristic.
 */
package app.write

import app.metrics.JalvenorBleManager

/** Puts the next command [packet] into the spirometer's command characteristic, on the manager's BLE thread. */
class SetCommandValueTask(val packet: ByteArray, val kind: Int) : Runnable {
    override fun run() {
        // When no characteristic is set, the safe call skips the store and the packet is dropped.
        JalvenorBleManager.commandCharacteristic?.setValue(packet)
    }
}
