package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// ── البيانات المُرجعة من الـ API ──────────────────────────────────────────
@JsonClass(generateAdapter = true)
data class RefreshTokenResponseData(
    @Json(name = "token")        val token:        String? = null,
    @Json(name = "refreshToken") val refreshToken: String? = null
) {
    /** The new access token, under the name the 401 authenticator reads. */
    val accessToken: String? get() = token
}
