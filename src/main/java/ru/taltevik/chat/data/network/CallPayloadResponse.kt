/*
 * Holds three nullable call fields read from the JSON keys callStatus, callStartDate and
 * callEndDate; any may be absent.
 */
package ru.taltevik.chat.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
internal data class CallPayloadResponse(
    @Json(name = "callStatus")
    val status: String?,
    @Json(name = "callStartDate")
    val start: Date?,
    @Json(name = "callEndDate")
    val end: Date?,
)
