/*
 * Wraps a status string and the nested login payload of the sign-in reply.
 */
package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResponse(
    @Json(name = "status")
    val status: String,
    @Json(name = "data")
    val data: LoginDataResponse
)
