/*
 * Holds a nullable status string and a nullable nested PartnerLoginDataResponse under the data
 * key.
 */
package ru.taltevik.chat.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PartnerLoginResponse(
    @Json(name = "status") val status: String?,
    @Json(name = "data") val data: PartnerLoginDataResponse?,
)
