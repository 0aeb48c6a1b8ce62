/*
 * Wraps a reply made of a required status string and a required list of WebSocketChatMessage items
 * under data.
 */
package ru.taltevik.chat.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.taltevik.core.data.network.WebSocketChatMessage

@JsonClass(generateAdapter = true)
internal data class ChatMessageListResponse(
    @Json(name = "status")
    val status: String,
    @Json(name = "data")
    val data: List<WebSocketChatMessage>,
)
