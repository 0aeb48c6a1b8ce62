/*
 * Holds the optional list of doctors from a response body; a missing "doctors" key leaves it null.
 */
package ru.lordavel.lanrovex.data.network.doctor

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommercialDoctorListResponse(
    @Json(name = "doctors") val doctors: List<CommercialDoctorResponse>? = null
)
