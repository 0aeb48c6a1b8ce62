/*
 * Login error body read by LoginErrorResponseJsonAdapter; status must be present and non-null,
 * while message, code and data may be null.
 */
package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.lordavel.lanrovex.data.network.ErrorDataResponse

@JsonClass(generateAdapter = true)
data class LoginErrorResponse(
    @Json(name = "status")
    val status: String,
    @Json(name = "message")
    val message: String?,
    @Json(name = "code")
    val code: Int?,
    @Json(name = "data")
    val data: ErrorDataResponse?
)
