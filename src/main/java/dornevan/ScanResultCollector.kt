/*
 * Adds each newly scanned, named Bluetooth device to the fragment's device list.
 */
package dornevan

import android.bluetooth.BluetoothDevice
import kotlinx.coroutines.flow.FlowCollector

internal class ScanResultCollector(
    private val fragment: GardarexIIOTFragment
): FlowCollector<BluetoothDevice> {
    override suspend fun emit(value: BluetoothDevice) {
        val devices = fragment.devices.value.toMutableList()
        if (value.name != null && value !in devices) {
            devices.add(value)
            // Assigns a new list so observers notice, then cancels measureJob.
            fragment.devices.value = devices.toList()
            fragment.measureJob?.cancel()
        }
    }
}
