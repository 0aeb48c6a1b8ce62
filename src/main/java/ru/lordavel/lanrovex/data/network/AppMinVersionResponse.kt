package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json

/**
 * The app versions the server accepts; status tells whether this one must be updated.
 */
data class AppMinVersionResponse(
    @Json(name = "status") val status: String? = null,
    @Json(name = "minVersion") val minVersion: String? = null,
    @Json(name = "latestVersion") val latestVersion: String? = null,
    @Json(name = "updateUrl") val updateUrl: String? = null,
)
