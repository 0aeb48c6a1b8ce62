package ru.taltevik.core.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Payload of a dispatcher response event.
 */
@JsonClass(generateAdapter = true)
data class WebSocketArgumentDataResponse(
    @Json(name = "id") val id: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "code") val code: String?,
    @Json(name = "data") val data: Boolean?,
)
