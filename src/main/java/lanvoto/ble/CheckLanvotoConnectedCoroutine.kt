/*
 * Scans the adapter's bonded devices over and over until one is bonded and its name contains the
 * service's device name. It then sets the data source's refreshing flag and cancels the given
 * scope, which ends the loop. An exception in a pass is logged and the loop goes on.
 */
package lanvoto.ble

import android.bluetooth.BluetoothDevice
import app.log.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import ru.lanrovex.lanvoto.GtmSberLanvotoService

class CheckLanvotoConnectedCoroutine(
    private val scope: CoroutineScope,
    private val service: GtmSberLanvotoService,
) {
    suspend fun run() {
        // Each pass starts again straight away, and the only exit is the scope becoming inactive.
        while (scope.isActive) {
            try {
                val lanvotoDevice =
                    service.bluetoothAdapter.bondedDevices.firstOrNull {
                        // A device with a null name is skipped.
                        it.name?.contains(service.bleDeviceName) == true && it.bondState == BluetoothDevice.BOND_BONDED
                    }

                if (lanvotoDevice != null) {
                    service.lanvotoDataSource.isRefreshing.value = true

                    // Cancelling makes isActive false, so the while check fails after this pass
                    // and run returns.
                    if (scope.isActive) scope.cancel()
                }
            } catch (e: Exception) {
                Logger2.error(e)
            }
        }
    }
}
