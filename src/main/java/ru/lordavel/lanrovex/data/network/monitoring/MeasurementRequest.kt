/*
 * Describes one measurement to send, with nullable JSON properties and a required flag that
 * @Transient keeps out of serialization, so it takes its default of false when read.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model5.DeviceSource

@JsonClass(generateAdapter = true)
data class MeasurementRequest(
    @Json(name = "indicatorId")
    val indicatorId: String? = null,
    @Json(name = "value")
    val value: String? = null,
    @Json(name = "indicatorType")
    val indicatorType: String? = null,
    @Json(name = "collectionType")
    val collectionType: DeviceSource? = null,
    @Transient
    val required: Boolean = false
)
