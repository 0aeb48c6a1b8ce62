/*
 * Envelope pairing a required status string with a required CallRespondResponse under the data
 * key.
 */
package ru.taltevik.janus.network.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CallRespondGeneralResponse(
    @Json(name = "status")
    val status: String,
    @Json(name = "data")
    val data: CallRespondResponse
)
