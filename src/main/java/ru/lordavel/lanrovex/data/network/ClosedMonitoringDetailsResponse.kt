/*
 * Holds the measurement list read from a JSON object's "measurements" key, null when absent.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClosedMonitoringDetailsResponse(
    @Json(name = "measurements") val measurements: List<ClosedMonitoringMeasurement>? = null,
)
