package ru.taltevik.chat.data.network.chat

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.taltevik.core.data.network.WebSocketChatMessage

/**
 * List of chat messages.
 *
 * Body: `{ "status": ..., "data": [ WebSocketChatMessage ] }`.
 */
@JsonClass(generateAdapter = true)
data class ChatMessageListResponse(
    @Json(name = "status") val status: String,
    @Json(name = "data") val data: List<WebSocketChatMessage>,
)
