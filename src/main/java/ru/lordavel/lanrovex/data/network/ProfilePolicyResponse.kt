package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json

/** A policy (OMS/DMS) attached to a profile. */
data class ProfilePolicyResponse(
    @Json(name = "id") val id: String? = null,
    @Json(name = "number") val number: String? = null,
    @Json(name = "type") val type: Int? = null,
)
