/*
 * Response body holding a single required "status" string from a call endpoint.
 */
package ru.taltevik.janus.network.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatusCallResponse(
    @Json(name = "status") val status: String
)
