package ru.lordavel.lanrovex.data.network.profile

import com.squareup.moshi.Json

/**
 * A family member's profile to add to the account; birthDate as the form formats it.
 */
data class AddFamilyProfileRequest(
    @Json(name = "lastName") val lastName: String?,
    @Json(name = "firstName") val firstName: String?,
    @Json(name = "middleName") val middleName: String?,
    @Json(name = "birthDate") val birthDate: String?,
    @Json(name = "male") val male: Boolean? = null,
)
