/*
 * Payload of a successful login: two token strings and a profile flag, all required by
 * LoginSuccessDataResponseJsonAdapter.
 */
package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginSuccessDataResponse(
    @Json(name = "token")
    val token: String,
    @Json(name = "refreshToken")
    val refreshToken: String,
    @Json(name = "isProfileFilledIn")
    val isProfileFilledIn: Boolean
)
