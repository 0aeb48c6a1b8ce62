/*
 * Runs as a MainThread.Action for each device the scan reports. It parses the advertised name into
 * a DeviceInfo and passes it to every callback the manager keeps.
 */
package app.scan

import android.bluetooth.BluetoothDevice
import app.metrics.DeviceCallback
import app.metrics.DeviceInfo
import app.metrics.JalvenorBleManager
import app.metrics.MainThread

/**
 * Tells the manager's callbacks of a spirometer found while scanning. Its advertised name
 * ("SM-001 A12345": model, protocol number, serial number) gives the device's protocol and serial.
 */
class DeviceFoundTask(val manager: JalvenorBleManager, val device: BluetoothDevice) : MainThread.Action {
    override fun execute() {
        val name = device.name
        // Characters 3 to 5 hold the protocol number, with leading zeros dropped: "SM-001 A12345"
        // gives "001", then "1". The name must be at least six characters long.
        val protocol = name.substring(3, 6).trimStart('0')
        // Everything after index 6 is the serial ("A12345"); a name of seven characters or fewer
        // gives an empty serial.
        val serialNumber = if (name.length > 7) name.substring(7) else ""
        val info = DeviceInfo(device.address, name, protocol, serialNumber, name)
        // Every entry of pendingWrites is cast to DeviceCallback.
        for (callback in manager.pendingWrites) {
            (callback as DeviceCallback).onDeviceChanged(info)
        }
    }
}
