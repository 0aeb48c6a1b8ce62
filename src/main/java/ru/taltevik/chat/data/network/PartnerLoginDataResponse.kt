/*
 * Holds the two nullable strings, token and refreshToken, that Moshi maps from JSON.
 */
package ru.taltevik.chat.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PartnerLoginDataResponse(
    @Json(name = "token") val token: String?,
    @Json(name = "refreshToken") val refreshToken: String?,
)
