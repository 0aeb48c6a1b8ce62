/*
 * Polls the adapter's bonded devices once a second while the scope is active. A device counts as a
 * match when its name starts with the fragment's prefix, a connected device is set and flagMatched
 * is false. On a match it stops scanning, binds the service and cancels scanJob. Errors are logged
 * so the loop keeps going.
 */
package gardarex

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import app.log.Logger2
import ru.lordavel.lanrovex.ui.gardarex.research.GardarexFragment

@SuppressLint("MissingPermission")
suspend fun BondedDevicesScanJob(scope: CoroutineScope, fragment: GardarexFragment) {
        while (scope.isActive) {
            try {
                val connectedDevice = GardarexFragment.connectedDevice

                val bondedDevices: Set<BluetoothDevice> = fragment.bluetoothAdapter.bondedDevices
                for (bondedDevice in bondedDevices) {
                    if (bondedDevice.name
                            ?.startsWith(fragment.deviceNamePrefix) == true && GardarexFragment
                                .connectedDevice != null && !fragment.flagMatched
                    ) {
                        fragment.stopScanning()
                        fragment.bindGardarexService()
                        fragment.scanJob?.cancel(null)
                    }
                }
            } catch (e: Exception) {
                Logger2.error(e)
            }
            // delay sits outside the try, so the CancellationException it throws on cancel ends
            // the loop instead of being logged.
            delay(1000)
        }
    }
