/*
 * Carries the optional "consultationId" value, which is null when not supplied.
 */
package ru.lordavel.lanrovex.data.network.payture

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaytureInitRequest(
    @Json(name = "consultationId") val consultationId: String? = null
)
