/*
 * Maps a rating's required string "id"; RatingOptionModel nests an option with required id, title
 * and description strings.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Rating(
    @Json(name = "id") val id: String
) {
    @JsonClass(generateAdapter = true)
    data class RatingOptionModel(
        @Json(name = "id") val id: String,
        @Json(name = "title") val title: String,
        @Json(name = "description") val description: String,
    )
}
