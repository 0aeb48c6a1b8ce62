/*
 * Holds five nullable fields for a chat message request: consultationId, text, a numeric
 * messageType, payload as a string and clientMessageId.
 */
package ru.taltevik.chat.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SendChatMessageRequest(
    @Json(name = "consultationId")
    val consultationId: Long?,
    @Json(name = "text")
    val text: String?,
    @Json(name = "messageType")
    val messageType: Int?,
    @Json(name = "payload")
    val payload: String?,
    @Json(name = "clientMessageId")
    val clientMessageId: String?,
)
