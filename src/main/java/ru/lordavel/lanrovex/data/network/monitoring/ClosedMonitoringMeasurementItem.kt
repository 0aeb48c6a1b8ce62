/*
 * Models one closed monitoring entry: a measurement time plus indicator values, each property
 * nullable with a null default so missing JSON keys still deserialize.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import app.model5.FieldType
import app.model5.MeasurementType

@JsonClass(generateAdapter = true)
data class ClosedMonitoringMeasurementItem(
    @Json(name = "measurmentsTime")
    val measurmentsTime: Date? = null,
    @Json(name = "values")
    val values: List<Value>? = null
) {
    @JsonClass(generateAdapter = true)
    data class Value(
        @Json(name = "indicatorId")
        val indicatorId: String? = null,
        @Json(name = "value")
        val value: String? = null,
        @Json(name = "indicatorSubType")
        val indicatorSubType: MeasurementType? = null,
        @Json(name = "numericArray")
        val numericArray: List<Int?>? = null,
        @Json(name = "oldIndicatorType")
        val oldIndicatorType: FieldType? = null
    )
}
