/*
 * Holds one measurement from JSON: a numeric indicator id, a string value and a canonical name,
 * each null when absent.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import indicator.IndicatorCanonicalName

@JsonClass(generateAdapter = true)
data class ClosedMonitoringMeasurement(
    @Json(name = "indicator") val indicator: Long? = null,
    @Json(name = "value") val value: String? = null,
    @Json(name = "indicator_canonical_name") val canonicalName: IndicatorCanonicalName? = null,
)
