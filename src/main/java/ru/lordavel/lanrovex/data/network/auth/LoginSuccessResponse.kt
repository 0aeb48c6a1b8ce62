/*
 * Outer login success envelope: an optional status and a required data payload holding the tokens.
 */
package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model3.CallStatus

@JsonClass(generateAdapter = true)
data class LoginSuccessResponse(
    @Json(name = "status")
    val status: CallStatus?,
    @Json(name = "data")
    val data: LoginSuccessDataResponse
)
