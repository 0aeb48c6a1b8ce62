/*
 * After the configured timeout, cancels scanning and reports not found only if no device was
 * collected.
 */
package dornevan

import kotlinx.coroutines.delay

internal suspend inline fun GardarexIIOTFragment.showDeviceNotFoundWhenTimeout() {
    delay(iiotDeviceDataSource.timeoutMillis)
    scanJob?.cancel()
    if (devices.value.isEmpty()) {
        uiState.value = GardarexState.DeviceSearch(false, false, false)
    }
}
