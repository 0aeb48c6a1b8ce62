package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// РЕКВЕСТ ДЛЯ ЛОГИНА
@JsonClass(generateAdapter = true)
data class LoginRequest(
    @Json(name = "code")
    val code: String,
    @Json(name = "phone")
    val phone: String
)
