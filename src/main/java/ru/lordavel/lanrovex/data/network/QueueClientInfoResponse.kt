/*
 * Wraps a single optional Date read from the capitalised JSON key Date.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class QueueClientInfoResponse(
    @Json(name = "Date")
    val date: Date? = null,
)
