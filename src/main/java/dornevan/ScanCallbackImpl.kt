package dornevan

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import kotlinx.coroutines.channels.ProducerScope

/**
 * Forwards only scan results whose device name contains the data source's transport string.
 */
internal class ScanCallbackImpl(
    private val fragment: GardarexIIOTFragment,
    private val producer: ProducerScope<BluetoothDevice>
): ScanCallback() {
    override fun onScanResult(callbackType: Int, result: ScanResult?) {
        // Failures while reading a scan result (e.g. a device without a name) are ignored
        runCatching {
            val device = result?.device ?: return
            if (device.name.contains(fragment.iiotDeviceDataSource.transport)) {
                // trySend never suspends the Bluetooth callback; a device it rejects is dropped.
                producer.trySend(device)
            }
        }
    }
}
