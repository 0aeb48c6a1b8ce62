/*
 * Response body holding one optional notification string, null when the key is absent.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MonitoringMeasurementsResponse(
        @Json(name = "notification")
        val notification: String? = null
)
