/*
 * Starts a filtered BLE scan whose callback sends bonded device addresses into this producer's
 * channel, then suspends until the channel closes and stops that same scan.
 */
package app.lanvoto.firsttime

import android.bluetooth.le.ScanSettings
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.launch

internal suspend fun ProducerScope<String?>.searchLanvoto(
    fragment: LanvotoIiotInstructionFragment,
) {
    val scanCallback = BondingScanCallback(scopeChannel = this)
    fragment
        .getBluetoothAdapter()
        .bluetoothLeScanner
        ?.startScan(
            /* filters = */ listOf(fragment.scanFilter),
            /* settings = */ ScanSettings
                .Builder()
                .build(),
            /* callback = */ scanCallback,
        )

    // The bonded check is launched only while the loading flow is false, on the IO dispatcher in
    // the fragment's lifecycle scope rather than this producer.
    if (!fragment.iiotDeviceDataSource.loadingFlow.value)
        fragment.lifecycleScope.launch(Dispatchers.IO) { checkLanvotoBonded(fragment) }

    // Stopping needs the same callback instance passed to startScan; if the scanner is null,
    // neither call runs.
    awaitClose { fragment.getBluetoothAdapter().bluetoothLeScanner?.stopScan(scanCallback) }
}
