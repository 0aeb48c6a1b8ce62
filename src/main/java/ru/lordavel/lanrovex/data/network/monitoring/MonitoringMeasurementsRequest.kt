/*
 * Data holder sent as JSON with six optional fields, each null when omitted.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class MonitoringMeasurementsRequest(
        @Json(name = "monitoringId")
        val monitoringId: String? = null,
        @Json(name = "taskId")
        val taskId: String? = null,
        @Json(name = "measurementTime")
        val measurementTime: Date? = null,
        @Json(name = "measurementStartTime")
        val measurementStartTime: Date? = null,
        @Json(name = "measurementEndTime")
        val measurementEndTime: Date? = null,
        @Json(name = "measurements")
        val measurements: List<MeasurementRequest>? = null
)
