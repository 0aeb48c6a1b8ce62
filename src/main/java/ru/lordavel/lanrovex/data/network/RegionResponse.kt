/*
 * Maps a region's JSON fields. Only name may be null; id, code, okatoCode, constitutionCode and
 * isActive are required non-null values with no defaults.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegionResponse(
    @Json(name = "id") val id: Long,
    @Json(name = "code") val code: Long,
    @Json(name = "name") val name: String?,
    @Json(name = "okatoCode") val okatoCode: Long,
    @Json(name = "constitutionCode") val constitutionCode: Long,
    @Json(name = "isActive") val isActive: Boolean
)
