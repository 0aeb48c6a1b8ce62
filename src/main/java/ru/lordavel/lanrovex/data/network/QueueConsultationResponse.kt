/*
 * Holds an optional string read from the capitalised JSON key Body.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QueueConsultationResponse(
    @Json(name = "Body")
    val body: String? = null,
)
