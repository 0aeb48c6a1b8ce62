/*
 * Describes one call event read from JSON: a required event name and call ID, with an optional
 * reason and payload.
 */
package ru.taltevik.core.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CallInfo(
    @Json(name = "eventName")
    val eventName: String,

    @Json(name = "callId")
    val callId: String,

    @Json(name = "reason")
    val reason: String?,

    @Json(name = "payload")
    val payload: CallInfoPayload?
)
