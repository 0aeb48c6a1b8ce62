/*
 * Pairs a call id with a reason string, both required and sent as JSON strings.
 */
package ru.taltevik.janus.network.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FailCallRequest(
    @Json(name = "callId")
    val callId: String,

    @Json(name = "reason")
    val reason: String
)
