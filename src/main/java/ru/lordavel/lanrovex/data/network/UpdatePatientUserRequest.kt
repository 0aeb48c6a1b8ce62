package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdatePatientUserRequest(
    @Json(name = "RegionId") val regionId: Long? = null,
    @Json(name = "Email") val email: String? = null,
    @Json(name = "Snils") val snils: String? = null,
    @Json(name = "PolicyId") val policyId: String? = null,
)
