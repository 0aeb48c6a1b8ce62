/*
 * Moshi-mapped websocket message with a numeric type, a target string and an argument list, all
 * nullable.
 */
package ru.taltevik.core.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebSocketResponse(
    @Json(name = "type") val type: Int?,
    @Json(name = "target") val target: String?,
    @Json(name = "arguments") val argumentResponses: List<WebSocketArgumentResponse>?
)
