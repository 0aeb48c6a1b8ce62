package ru.lordavel.lanrovex.data.network.prescription

import com.squareup.moshi.Json

/** The doctor who wrote a prescription. */
data class PrescriptionDoctorResponse(
    @Json(name = "id") val id: String? = null,
    @Json(name = "lastName") val lastName: String? = null,
    @Json(name = "firstName") val firstName: String? = null,
    @Json(name = "middleName") val middleName: String? = null,
)
