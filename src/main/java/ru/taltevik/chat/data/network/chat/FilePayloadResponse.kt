/*
 * Holds the non-null list of file names read from the fileNames key.
 */
package ru.taltevik.chat.data.network.chat

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FilePayloadResponse(
    @Json(name = "fileNames") val fileNames: List<String>,
)
