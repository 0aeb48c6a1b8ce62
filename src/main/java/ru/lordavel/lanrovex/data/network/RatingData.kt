/*
 * Wraps a RatingResponse under the JSON key "data"; the field is non-nullable with no default.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RatingData(
    @Json(name = "data") val data: ru.lordavel.lanrovex.data.network.RatingResponse
)
