/*
 * Wraps a status string and the rooms payload found under the JSON "data" key.
 */
package ru.taltevik.janus.network.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JanusGeneralRoomsResponse(
    @Json(name = "status") val status: String,
    @Json(name = "data") val data: RoomsResponse
)
