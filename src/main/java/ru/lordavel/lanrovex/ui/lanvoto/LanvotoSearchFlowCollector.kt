/*
 * Feeds bonded Bluetooth LE devices into a coroutine producer. collect starts a filtered scan with
 * a BondingScanCallback, which asks matching unbonded devices to bond and sends bonded ones to the
 * producer's channel. collect then suspends until the channel closes, and stops the scan through
 * StopScanAction with the same callback object. If the adapter is off, the data source's
 * refreshing flag is cleared.
 */
package ru.lordavel.lanrovex.ui.lanvoto

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import androidx.lifecycle.lifecycleScope
import app.log.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

class LanvotoSearchFlowCollector(private val service: LanvotoService) {

    @SuppressLint("MissingPermission")
    class BondingScanCallback(
        private val service: LanvotoService,
        private val scope: ProducerScope<BluetoothDevice>
    ) : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            try {
                val device = result?.device ?: return
                // Bonding is requested only for an unbonded device whose name is the
                // lanvoto's. Once bonded, a later scan result for the same device is emitted
                // instead.
                if (device.name?.contains(service.bleDeviceName) == true && device.bondState == BluetoothDevice.BOND_NONE) {
                    device.createBond()
                } else if (device.bondState == BluetoothDevice.BOND_BONDED) {
                    // Bonded devices are sent without a name check; only the scan filter limits
                    // them. trySend does not suspend, and a failed send is dropped.
                    scope.trySend(device)
                }
            } catch (e: Exception) {
                // Exceptions from device access, such as a SecurityException when a Bluetooth
                // permission is missing, are logged so later scan results are still handled.
                Logger2.error(e)
            }
        }
    }

    class StopScanAction(private val service: LanvotoService, private val callback: ScanCallback) : () -> Unit {
        @SuppressLint("MissingPermission")
        override fun invoke() {
            // bluetoothLeScanner is null when Bluetooth is off, and then nothing is stopped.
            service.bluetoothAdapter.bluetoothLeScanner?.stopScan(callback)
        }
    }

    @SuppressLint("MissingPermission")
    suspend fun collect(scope: ProducerScope<BluetoothDevice>) {
        val callback = BondingScanCallback(service, scope)
        // With Bluetooth off the scanner is null and no scan starts, yet collect still suspends
        // below.
        service.bluetoothAdapter.bluetoothLeScanner?.startScan(listOf(service.scanFilter), service.scanSettings, callback)
        if (!service.bluetoothAdapter.isEnabled) {
            service.lifecycleScope.launch(Dispatchers.IO) {
                service.lanvotoDataSource.isRefreshing.value = false
            }
        }
        // The scan is stopped only once the producer is closed or cancelled. stopScan is given the
        // very callback instance the scan was started with.
        scope.awaitClose {
            StopScanAction(service, callback)()
        }
    }
}
