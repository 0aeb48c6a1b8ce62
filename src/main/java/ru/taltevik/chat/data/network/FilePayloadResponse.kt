/*
 * Carries the required list of strings found under the JSON key fileNames.
 */
package ru.taltevik.chat.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class FilePayloadResponse(
    @Json(name = "fileNames")
    val fileNames: List<String>,
)
