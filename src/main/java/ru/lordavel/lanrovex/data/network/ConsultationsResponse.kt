/*
 * Wraps an optional list of consultation events read from the "events" key, null when absent.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConsultationsResponse(
    @Json(name = "events")
    val events: List<ConsultationEvent>? = null,
)
