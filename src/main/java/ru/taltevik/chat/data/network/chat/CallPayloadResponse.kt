/*
 * Holds call status and start and end dates, read from the callStatus, callStartDate and
 * callEndDate keys.
 */
package ru.taltevik.chat.data.network.chat

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class CallPayloadResponse(
    @Json(name = "callStatus") val status: String?,
    @Json(name = "callStartDate") val start: Date?,
    @Json(name = "callEndDate") val end: Date?,
)
