/*
 * Holds one questionnaire indicator as read from or written to JSON. Each property maps to the key
 * in its @Json annotation, which for monitoringAnswerOptions is "answerOptions". Every property is
 * nullable and defaults to null, so any key may be missing from the input.
 */
package ru.lordavel.lanrovex.data.network.monitoring.questionnaire

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model5.DeviceSource
import app.model5.FieldType
import app.model5.MeasurementType

@JsonClass(generateAdapter = true)
data class MonitoringIndicator(
  @Json(name = "id") val id: String? = null,
  @Json(name = "answerOptions") val monitoringAnswerOptions: List<MonitoringAnswerOption>? = null,
  @Json(name = "indicatorSubType") val indicatorSubType: MeasurementType? = null,
  @Json(name = "indicatorType") val indicatorType: String? = null,
  @Json(name = "inputType") val inputType: DeviceSource? = null,
  @Json(name = "isRequired") val isRequired: Boolean? = null,
  @Json(name = "name") val name: String? = null,
  @Json(name = "oldIndicatorType") val oldIndicatorType: FieldType? = null,
  @Json(name = "step") val step: Float? = null,
  @Json(name = "unitOfMeasure") val unitOfMeasure: UnitOfMeasure? = null
)
