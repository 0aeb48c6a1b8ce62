/*
 * Holds a child profile from a server response, with each property mapped from the JSON key named
 * in its @Json annotation; id is the only non-null property.
 */
package ru.lordavel.lanrovex.data.network.profile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * This annotation asks Moshi to use a generated adapter for this class instead of reflection.
 */
@JsonClass(generateAdapter = true)
data class StateChildProfileResponse(
    @Json(name = "id") val id: Long,
    @Json(name = "lastName") val lastName: String?,
    @Json(name = "middleName") val middleName: String?,
    @Json(name = "firstName") val firstName: String?,
    @Json(name = "birthDate") val birthDate: Date?,
    @Json(name = "sex") val sex: Boolean?,
    @Json(name = "avatarUrl") val avatarUrl: String?,
    @Json(name = "phoneNumber") val phoneNumber: String?,
    @Json(name = "email") val email: String?,
    @Json(name = "snils") val snils: String?,
    @Json(name = "regionId") val regionId: Long?,
)
