/*
 * Holds the required, non-null "url" string from the response object.
 */
package ru.lordavel.lanrovex.data.network.payture

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaytureInitResponse(@Json(name = "url") val url: String)
