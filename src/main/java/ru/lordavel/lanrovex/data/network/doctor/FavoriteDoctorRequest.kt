/*
 * Request body carrying one optional doctor id under the JSON key doctorId.
 */
package ru.lordavel.lanrovex.data.network.doctor

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavoriteDoctorRequest(
    @Json(name = "doctorId") val doctorId: String?
)
