package ru.lordavel.lanrovex.data.network.monitoring.questionnaire

import eg.p_2
import eg.u_2
import app.model5.DeviceSource
import app.model5.FieldType
import app.model5.MeasurementType

/**
 * Every property defaults to null, so any key may be absent from the JSON. The JSON name
 * "answerOptions" maps to monitoringAnswerOptions.
 */
@u_2(generateAdapter = true)
data class MonitoringIndicator(
  @p_2(name = "id") val id: String? = null,
  @p_2(name = "answerOptions") val monitoringAnswerOptions: List<MonitoringAnswerOption>? = null,
  @p_2(name = "indicatorSubType") val indicatorSubType: MeasurementType? = null,
  @p_2(name = "indicatorType") val indicatorType: String? = null,
  @p_2(name = "inputType") val inputType: DeviceSource? = null,
  @p_2(name = "isRequired") val isRequired: Boolean? = null,
  @p_2(name = "name") val name: String? = null,
  @p_2(name = "oldIndicatorType") val oldIndicatorType: FieldType? = null,
  @p_2(name = "step") val step: Float? = null,
  @p_2(name = "unitOfMeasure") val unitOfMeasure: UnitOfMeasure? = null
)
