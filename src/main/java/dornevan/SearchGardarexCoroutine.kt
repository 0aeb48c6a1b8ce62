/*
 * Runs a Bluetooth LE scan as a channel producer, sending matching devices until the collector
 * stops, then stopping the scan.
 */
package dornevan

import android.bluetooth.le.ScanSettings
import android.bluetooth.BluetoothDevice
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

internal suspend fun ProducerScope<BluetoothDevice>.searchGardarexFlow(fragment: GardarexIIOTFragment) {
    val scanCallback = ScanCallbackImpl(fragment, this)
    fragment.bluetoothAdapter.bluetoothLeScanner?.startScan(
        emptyList(),  ScanSettings.Builder().build(), scanCallback
    )
    fragment.uiState.value = GardarexState.DeviceSearch(true, false, false)
    // Timeout runs in the view lifecycle scope; measureJob lets a new or picked device cancel it.
    fragment.measureJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
        fragment.showDeviceNotFoundWhenTimeout()
    }
    awaitClose(StopScanLambda(fragment, scanCallback))
}
