package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model3.CallStatus
import ru.lordavel.lanrovex.data.network.ErrorDataResponse

// ═══════════════════════════════════════════════════════════════
// SendSmsCode Response
// ═══════════════════════════════════════════════════════════════
@JsonClass(generateAdapter = true)
data class SendSmsCodeResponse(
    @Json(name = "status") val status: CallStatus?,
    @Json(name = "message") val message: String?,
    @Json(name = "code") val code: Int?,
    @Json(name = "data") val data: ErrorDataResponse?
)
