package ru.taltevik.chat.data.network.chat

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Request to send a chat message. */
@JsonClass(generateAdapter = true)
data class SendChatMessageRequest(
    @Json(name = "consultationId") val consultationId: Long?,
    @Json(name = "text") val text: String?,
    @Json(name = "messageType") val messageType: Int?,
    @Json(name = "payload") val payload: String?,
    @Json(name = "clientMessageId") val clientMessageId: String?,
)
