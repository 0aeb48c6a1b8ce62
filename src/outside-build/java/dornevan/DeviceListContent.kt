/*
 * Composable that passes the Bluetooth device list and selection callback unchanged to DeviceList.
 */
package dornevan

import android.bluetooth.BluetoothDevice
import androidx.compose.runtime.Composable

@Composable
fun DeviceListContent(
    devices: List<BluetoothDevice>,
    selectDevice: (BluetoothDevice) -> Unit,
) {
    DeviceList(devices, selectDevice)
}
