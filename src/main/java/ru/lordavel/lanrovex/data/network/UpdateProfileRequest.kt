package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import java.util.Date

/**
 * The patient's own data as the personal-data form sends it; null fields stay unchanged.
 */
data class UpdateProfileRequest(
    @Json(name = "lastName") val lastName: String? = null,
    @Json(name = "firstName") val firstName: String? = null,
    @Json(name = "middleName") val middleName: String? = null,
    @Json(name = "sex") val sex: Boolean? = null,
    @Json(name = "birthDate") val birthDate: Date? = null,
    @Json(name = "policyId") val policyId: String? = null,
    @Json(name = "snils") val snils: String? = null,
    @Json(name = "regionId") val regionId: Long? = null,
)
