package ru.lordavel.lanrovex.data.network.doctor

import moshi.Json
import moshi.JsonClass

/**
 * The single key is doctorId, and it may be null or absent.
 */
@JsonClass(generateAdapter = true)
data class FavoriteDoctorRequest(
    @Json(name = "doctorId") val doctorId: String?
)
