/*
 * Maps a specialization's id and name; either may be absent and null.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json

data class SpecializationResponseNew(
    @Json(name = "id") val id: String? = null,
    @Json(name = "name") val name: String? = null,
)
