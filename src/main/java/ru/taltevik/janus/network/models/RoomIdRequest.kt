/*
 * Request body holding one room number, serialized under the JSON key "id".
 */
package ru.taltevik.janus.network.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RoomIdRequest(
    @Json(name = "id") val roomId: Int
)
