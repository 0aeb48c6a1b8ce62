/*
 * Holds a protocol tag's nullable id and title, both defaulting to null; Moshi codegen pairs it
 * with ProtocolResponseTagJsonAdapter.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProtocolResponseTag(
    @Json(name = "id")
    val id: Long? = null,
    @Json(name = "title")
    val title: String? = null,
)
