/*
 * Runs a Bluetooth LE scan and feeds each device it finds into a coroutine producer until the
 * consumer closes the flow. invoke builds one ScanResultCallback bound to the producer and starts
 * the scan with the service's filter and settings. It then suspends in awaitClose. On close,
 * StopScanAction stops the scan using that same callback instance. If the adapter is off, the
 * service's refreshing flag is cleared on the IO dispatcher.
 */
package ru.lanrovex.lanvoto

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch
import logging.Logger

class SearchLanvotoCoroutine(
    private val service: GtmSberLanvotoService
) {
    class ScanResultCallback(
        private val names: MutableSet<String>,
        private val collector: ProducerScope<BluetoothDevice>
    ) : ScanCallback() {

        /**
         * Called by the scanner for each advertisement; any exception inside is logged rather than
         * thrown back to the scanner.
         */
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            Logger.info("onScanResult: $callbackType / $result")
            super.onScanResult(callbackType, result)
            try {
                // A null result or device ends the call without sending anything.
                val device = result?.device ?: return
                Logger.info("onScanResult:device $device")

                try {
                    val name: String = device.name
                    // The set keeps each readable name once, so a repeated device adds nothing,
                    // and the whole set is logged on every result.
                    names += name
                } catch (ex: Exception) {
                    // a device whose name can't be read is left out
                }

                names.forEach(Logger::debug)

                Logger.info("onScanResult:advertiseFlags ${result.scanRecord?.advertiseFlags}")
                // trySend does not suspend inside the callback; if the channel is closed or full,
                // the device is dropped without an exception.
                collector.trySend(device)
            } catch (ex: Exception) {
                Logger.error(ex)
            }
        }
    }

    private class StopScanAction(
        private val service: GtmSberLanvotoService,
        private val callback: ScanResultCallback,
    ) : () -> Unit {
        override fun invoke() {
            // stopScan finds the scan by the callback object, so this must be the same instance
            // passed to startScan; a null scanner makes this do nothing.
            service.bluetoothAdapter.bluetoothLeScanner?.stopScan(callback)
        }
    }

    suspend operator fun invoke(collector: ProducerScope<BluetoothDevice>) {
        val names = mutableSetOf("")
        val callback = ScanResultCallback(
            names = names,
            collector = collector
        )

        service
            .bluetoothAdapter
            .bluetoothLeScanner
            ?.startScan(
                listOf(service.scanFilter),
                service.scanSettings,
                callback
            )

        // With the adapter off, the scanner is null and no scan starts, so the refreshing flag is
        // cleared while the flow still waits in awaitClose.
        if (!service.bluetoothAdapter.isEnabled) {
            service.lifecycleScope.launch(Dispatchers.IO) {
                service.lanvotoDataSource.isRefreshing.value = false
            }
        }

        // the scan runs until the flow is closed
        collector.awaitClose(StopScanAction(
            service = service,
            callback = callback
        ))
    }
}
