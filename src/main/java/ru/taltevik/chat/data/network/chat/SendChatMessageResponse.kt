/*
 * Public reply model that pairs a required status string with one required WebSocketChatMessage
 * under data.
 */
package ru.taltevik.chat.data.network.chat

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.taltevik.core.data.network.WebSocketChatMessage

@JsonClass(generateAdapter = true)
data class SendChatMessageResponse(
    @Json(name = "status")
    val status: String,
    @Json(name = "data")
    val data: WebSocketChatMessage,
)
