/*
 * Holds the refresh token sent in a request body under the key refreshToken.
 */
package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RefreshTokenRequest(
    @Json(name = "refreshToken") val refreshToken: String
)
