/*
 * Holds the sign-in payload: two token strings and a flag saying whether the profile is filled in,
 * each read from the JSON key of the same name.
 */
package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginDataResponse(
    @Json(name = "token")
    val token: String,
    @Json(name = "refreshToken")
    val refreshToken: String,
    @Json(name = "isProfileFilledIn")
    val isProfileFilledIn: Boolean
)
