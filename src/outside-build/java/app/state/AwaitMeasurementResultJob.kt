/*
 * Waits for the first device from the service's device flow, opens GATT to it with the service's
 * callback, then clears the pending device.
 */
package app.state

import app.ble.ErrorWrapper
import ru.lordavel.lanrovex.ui.lanvoto.LanvotoService

internal class AwaitMeasurementResultJob(private val service: LanvotoService) {
    suspend fun run() {
        val device = ErrorWrapper.awaitFirstDevice(service.deviceFlow)
        if (device != null) {
            service.bluetoothGatt = device.connectGatt(service, false, service.gattCallback)
            service.pendingDevice = null
        }
    }
}
