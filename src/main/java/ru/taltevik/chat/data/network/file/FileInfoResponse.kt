package ru.taltevik.chat.data.network.file

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * What the file server knows of one stored file.
 */
@JsonClass(generateAdapter = true)
data class FileInfoResponse(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String?,
    @Json(name = "extension") val extension: String?,
    @Json(name = "size") val size: Long?,
    @Json(name = "isUploaded") val isUploaded: Boolean?,
)
