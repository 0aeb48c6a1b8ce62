package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import java.util.Date

/**
 * A file on the file server, as a folder listing gives it.
 */
data class FileResponse(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String? = null,
    @Json(name = "extension") val extension: String? = null,
    @Json(name = "size") val size: Long? = null,
    @Json(name = "createdAt") val createdAt: Date? = null,
)
