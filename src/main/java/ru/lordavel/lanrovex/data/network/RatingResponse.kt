/*
 * Holds the list of Rating objects read from the JSON key "result".
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RatingResponse(
    @Json(name = "result") val result: List<Rating>
)
