/*
 * Screen states: instruction paging, Bluetooth device search with found and loading flags, and a
 * received value with optional time.
 */
package dornevan

sealed interface GardarexState {
    data class Instruction(val page: Int, val firstMeasurement: Boolean, val bluetoothEnabled: Boolean = true) : GardarexState
    data class DeviceSearch(val searching: Boolean, val found: Boolean, val loadingMeasurement: Boolean) : GardarexState
    data class DataReceived(val value: Float, val time: String?) : GardarexState
}
