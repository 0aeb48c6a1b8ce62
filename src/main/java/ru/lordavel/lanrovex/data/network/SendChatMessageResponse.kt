/*
 * Holds a required status string and a WebSocketChatMessage payload read from the JSON key data.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.taltevik.core.data.network.WebSocketChatMessage

@JsonClass(generateAdapter = true)
data class SendChatMessageResponse(@Json(name = "status") val status: String,
    @Json(name = "data") val data: WebSocketChatMessage)
