/*
 * Turns a Bluetooth LE scan into a cold flow of device addresses: collecting starts an unfiltered
 * scan whose callback pushes name-matched addresses into the channel, and cancelling the collector
 * stops the scan.
 */
package app.ktg.search

import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class DeviceSearchFlowScope(private val fragment: DradeRoSearchFragment) {

    fun flow(): Flow<String> = channelFlow {
        val callback = DeviceScanCallback(fragment, this)

        // An empty filter list passes every advertisement to the callback; a null scanner starts
        // nothing, and the flow simply waits until it is cancelled.
        fragment.getBluetoothAdapter().bluetoothLeScanner?.startScan(
            emptyList(),
            ScanSettings.Builder().build(),
            callback
        )
        // stopScan is given the same callback object that started the scan.
        awaitClose { fragment.getBluetoothAdapter().bluetoothLeScanner?.stopScan(callback) }
    }

    private class DeviceScanCallback(
        private val fragment: DradeRoSearchFragment,
        private val producer: ProducerScope<String>
    ) : ScanCallback() {

        // Sends the address of every found device whose name starts with the fragment's prefix
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            result?.device?.let { device ->
                val name = device.name?.lowercase() ?: ""
                if (name.startsWith(fragment.deviceNamePrefix)) {
                    producer.trySend(device.address)
                }
            }
        }
    }
}
