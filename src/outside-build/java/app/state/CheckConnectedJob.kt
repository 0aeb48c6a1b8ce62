/*
 * Repeatedly checks the adapter's bonded devices while the scope is active, looking for a bonded
 * one whose name contains the service's prefix. A match sets the device status true and cancels
 * the scope, which ends the loop. Errors are logged and checking continues.
 */
package app.state

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import ru.lordavel.lanrovex.ui.lanvoto.LanvotoService
import app.log.Logger2

internal class CheckConnectedJob(private val scope: CoroutineScope, private val service: LanvotoService) {
    fun run() {
        while (scope.isActive) {
            try {
                val bonded = service.bluetoothAdapter.bondedDevices
                // 12 is BluetoothDevice.BOND_BONDED
                val device = bonded.firstOrNull { it.name.contains(service.deviceNamePrefix) && it.bondState == 12 }
                if (device != null) {
                    service.deviceStatus().state.value = true
                    if (scope.isActive) scope.cancel()
                }
            } catch (t: Exception) {
                Logger2.error(t)
            }
        }
    }
}
