/*
 * Describes one nearby Wi-Fi network: an optional SSID and a signal level.
 */
package app.ecg.wifi

internal data class ECGNearbyWifiEntity(
    val ssid: String? = null,
    val level: Int = 0
)
