/*
 * Request body that nests a RegionSnilsRequest under the JSON key "user_info".
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfoRequest(
    @Json(name = "user_info")
    val body: RegionSnilsRequest
)
