/*
 * Holds a code and a name read from JSON, both null when absent.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Mkb10Response(
    @Json(name = "code") val code: String? = null,
    @Json(name = "name") val name: String? = null
)
