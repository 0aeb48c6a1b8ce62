/*
 * Request body that carries a push token under the JSON key deviceId, together with two required
 * integer codes; no property has a default.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushTokenRequest(
    @Json(name = "deviceId")
    val pushToken: String,
    @Json(name = "applicationType")
    val applicationType: Int,
    @Json(name = "clientPlatform")
    val clientPlatform: Int,
)
