package ru.taltevik.core.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * A chat message as the socket and the chat API send it. payload holds the JSON of a file or call
 * message as a string.
 */
@JsonClass(generateAdapter = true)
data class WebSocketChatMessage(
    @Json(name = "id") val id: String,
    @Json(name = "text") val text: String?,
    @Json(name = "messageType") val messageType: String,
    @Json(name = "payload") val payload: String?,
    @Json(name = "createdAt") val createdAt: Date?,
    @Json(name = "updatedAt") val updatedAt: Date?,
    @Json(name = "chatId") val chatId: String,
    @Json(name = "memberId") val memberId: String,
    @Json(name = "clientMessageId") val clientMessageId: String?,
    @Json(name = "member") val member: WebSocketChatMember?,
    @Json(name = "params") val params: WebSocketChatParams? = null,
)
