/*
 * Records the Bluetooth device the user picks from the list.
 */
package dornevan

import android.bluetooth.BluetoothDevice

internal class OnDeviceSelectedLambda(private val fragment: GardarexIIOTFragment): (BluetoothDevice) -> Unit {
    override fun invoke(device: BluetoothDevice) {
        fragment.apply {
            // Cancels the timeout started by searchGardarexFlow before its delay ends.
            measureJob?.cancel()
            selectedDevice = device
            uiState.value = GardarexState.DeviceSearch(false, true, false)
        }
    }
}
