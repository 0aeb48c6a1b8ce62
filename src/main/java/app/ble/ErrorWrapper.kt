/*
 * Collection stops at the first emission. A flow that neither emits nor completes keeps the caller
 * suspended.
 */
package app.ble

import android.bluetooth.BluetoothDevice
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

object ErrorWrapper {
    /** The first device a scan flow reports, or null when it reports none. */
    suspend fun awaitFirstDevice(devices: Flow<BluetoothDevice?>): BluetoothDevice? = devices.firstOrNull()
}
