/*
 * Feeds nearby Bluetooth LE devices whose names match the fragment's device types into a producer
 * channel. collect starts an unfiltered scan with a DeviceScanCallback that pushes matches into
 * the channel. It then suspends until the channel closes, when StopScanAction stops the scan that
 * uses that same callback.
 */
package ui.ktg.search

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class KtgDeviceScanCollector(
    private val fragment: KtgDeviceSearchFragment
) {
    @SuppressLint("MissingPermission")
    suspend fun collect(flowCollector: ProducerScope<BluetoothDevice?>) {
        val scanCallback = DeviceScanCallback(fragment, flowCollector)

        // An empty filter list scans every device, and name matching happens in the callback. If
        // the scanner is null, no scan starts, yet collect still waits for the channel to close.
        fragment.getBluetoothAdapter().bluetoothLeScanner?.startScan(
            emptyList(),
            ScanSettings.Builder().build(),
            scanCallback
        )

        flowCollector.awaitClose(
            StopScanAction(fragment, scanCallback)
        )
    }

    @SuppressLint("MissingPermission")
    private class DeviceScanCallback(
        private val fragment: KtgDeviceSearchFragment,
        private val flowCollector: ProducerScope<BluetoothDevice?>
    ) : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            result?.device?.let { device ->
                val deviceName = device.name?.lowercase() ?: ""
                // A name that contains several device-type entries is sent once per match, so the
                // channel can carry duplicates. Failed trySend results are ignored.
                fragment.deviceTypes.forEach {
                    if (deviceName.contains(it)) {
                        flowCollector.trySend(device)
                    }
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private class StopScanAction(
        private val fragment: KtgDeviceSearchFragment,
        private val callback: ScanCallback
    ) : () -> Unit {
        override fun invoke() {
            fragment.getBluetoothAdapter().bluetoothLeScanner?.stopScan(callback)
        }
    }
}
