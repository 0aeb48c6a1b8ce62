/*
 * Request body of three optional strings, sent under the keys deviceId, monitoringId and
 * measurementTime.
 */
package ru.lordavel.lanrovex.data.network.doctor

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MoMsrTestRequestData (
    @Json(name = "deviceId") val deviceId: String?,
    @Json(name = "monitoringId") val monitoringId: String?,
    @Json(name = "measurementTime") val measurementTime: String?
)
