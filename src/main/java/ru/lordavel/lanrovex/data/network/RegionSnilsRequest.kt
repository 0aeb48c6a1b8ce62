/*
 * Holds an optional region number and snils string, sent as JSON under those same names.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegionSnilsRequest(@Json(name = "region") val region: Long?,
    @Json(name = "snils") val snils: String?)
