/*
 * Checks the system's bonded Bluetooth devices for the fragment's name prefix, raises the shared
 * loading flag on a match and then cancels its own scope.
 */
package app.lanvoto.firsttime

import android.bluetooth.BluetoothDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Polls the bonded devices once a second until the lanvoto is paired; errors are ignored
internal suspend fun CoroutineScope.checkLanvotoBonded(fragment: LanvotoIIOTFirstTimeInstructionFragment) {
    while (isActive) {
        runCatching {
            val bonded = fragment.getBluetoothAdapter().bondedDevices.any { device ->
                device.name?.contains(fragment.deviceNamePrefix) == true && device.bondState == BluetoothDevice.BOND_BONDED
            }
            if (bonded) {
                fragment.iiotDeviceDataSource.loadingFlow.value = true
                // Cancelling the receiver scope ends the loop, because isActive turns false on the
                // next check.
                if (isActive) cancel()
            }
        }
        // Once the scope is cancelled, delay throws CancellationException; runCatching swallows it
        // so the loop exits through its isActive check.
        runCatching { delay(1000L) }
    }
}
