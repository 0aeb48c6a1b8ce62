/*
 * Stops the LE scan for the given callback when the scan producer closes.
 */
package dornevan

import android.bluetooth.le.ScanCallback

internal class StopScanLambda(private val fragment: GardarexIIOTFragment, private val callback: ScanCallback): () -> Unit {
    override fun invoke() {
        fragment.bluetoothAdapter.bluetoothLeScanner?.stopScan(callback)
    }
}
