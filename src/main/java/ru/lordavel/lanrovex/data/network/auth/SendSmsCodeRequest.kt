package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// ═══════════════════════════════════════════════════════════════
// SendSmsCode Models
// ═══════════════════════════════════════════════════════════════

@JsonClass(generateAdapter = true)
data class SendSmsCodeRequest(
    @Json(name = "token") val token: String,
    @Json(name = "phone") val phone: String
)
