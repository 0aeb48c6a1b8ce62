package ru.taltevik.core.data.network

import app.model3.EventType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import okio.BufferedSource

/**
 * One argument of a socket message: the event type and its payload, kept as raw JSON until the
 * type says which class to read it into.
 */
@JsonClass(generateAdapter = true)
data class WebSocketArgumentResponse(
    @Json(name = "type") val eventType: EventType?,
    @Json(name = "target") val target: String?,
    @RawJson @Json(name = "payload") val payload: BufferedSource?,
)
