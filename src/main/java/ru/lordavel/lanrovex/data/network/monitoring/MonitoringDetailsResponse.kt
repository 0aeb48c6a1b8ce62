package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import state.MonitoringState
import java.util.Date

/**
 * Describes one monitoring record as received over the network. Every property is nullable with a
 * null default, and the JSON keys monitoring_setting and datetime differ from the property names.
 */
@JsonClass(generateAdapter = true)
data class MonitoringDetailsResponse(
    @Json(name = "id") val id: Long? = null,
    @Json(name = "monitoring_setting") val monitoringSetting: Long? = null,
    @Json(name = "datetime") val dateTime: Date?  = null,
    @Json(name = "patient") val patient: MonitoringDetailsPatient?  = null,
    @Json(name = "doctor") val doctor: MonitoringDetailsDoctor?  = null,
    @Json(name = "questionnaire") val questionnaire: Questionnaire? = null,
    @Json(name = "state") val state: MonitoringState? = null,
    @Json(name = "status") val status: Int? = null,
    @Json(name = "diseaseDurationInWeeks") val diseaseDurationInWeeks: Int?  = null,
)
