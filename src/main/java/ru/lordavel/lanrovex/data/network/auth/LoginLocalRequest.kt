package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// РЕКВЕСТ ДЛЯ ЛОГИНА
@JsonClass(generateAdapter = true)
data class LoginLocalRequest(
    @Json(name = "userName")
    val userName: String,
    @Json(name = "password")
    val password: String,
    @Json(name = "appVersion")
    val appVersion: String,
    @Json(name = "deviceModel")
    val deviceModel: String
)
