/*
 * Each listed network carries only an optional ssid; the list and strength are null when absent.
 */
package ru.lordavel.lanrovex.data.network.ecg

import com.squareup.moshi.Json

/**
 * The Wi-Fi networks an ECG recorder sees and the strength of its own connection.
 */
data class ECGWifiResponse(
    @Json(name = "wifiList") val wifiList: List<Wifi>? = null,
    @Json(name = "strength") val strength: Int? = null,
) {
    data class Wifi(@Json(name = "ssid") val ssid: String? = null)
}
