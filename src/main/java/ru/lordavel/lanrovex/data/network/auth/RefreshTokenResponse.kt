package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// ── Wrapper الاستجابة ──────────────────────────────────────────────────
@JsonClass(generateAdapter = true)
data class RefreshTokenResponse(
    @Json(name = "data") val data: RefreshTokenResponseData? = null
)
