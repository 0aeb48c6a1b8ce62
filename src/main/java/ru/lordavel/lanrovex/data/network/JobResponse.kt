/*
 * Carries one job record as Moshi reads it from JSON, with dates as java.util.Date and
 * specializations as a nested list of response objects. Every property is nullable and defaults to
 * null, so any key may be absent from the JSON, and the paired adapter relies on those defaults.
 */
package ru.lordavel.lanrovex.data.network

import ru.lordavel.lanrovex.data.network.specialization.CommercialSpecializationResponse
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class JobResponse(
    @Json(name = "id") val id: String? = null,
    @Json(name = "startDate") val startDate: Date? = null,
    @Json(name = "endDate") val endDate: Date? = null,
    @Json(name = "organizationName") val organizationName: String? = null,
    @Json(name = "specializations") val specializations: List<CommercialSpecializationResponse>? = null,
    @Json(name = "specializationName") val specializationName: String? = null,
    @Json(name = "cityId") val cityId: String? = null,
    @Json(name = "cityName") val cityName: String? = null,
    @Json(name = "position") val position: String? = null
)
