/*
 * Wraps the doctor list read from the JSON key doctors, which defaults to null.
 */
package ru.lordavel.lanrovex.data.network.doctor

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DoctorListResponse(
    @Json(name = "doctors") val doctors: List<DoctorResponse>? = null,
)
