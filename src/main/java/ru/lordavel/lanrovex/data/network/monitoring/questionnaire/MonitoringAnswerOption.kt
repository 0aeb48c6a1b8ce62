/*
 * Describes one answer option in JSON: an optional text value and an optional range from valueFrom
 * to valueTo.
 */
package ru.lordavel.lanrovex.data.network.monitoring.questionnaire

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MonitoringAnswerOption(
    @Json(name = "value")
    val value: String? = null,
    @Json(name = "valueFrom")
    val valueFrom: Float? = null,
    @Json(name = "valueTo")
    val valueTo: Float? = null
)
