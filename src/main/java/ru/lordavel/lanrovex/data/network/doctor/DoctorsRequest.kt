/*
 * Request body pairing an optional specialization id with required user info, sent under the keys
 * specialization_id and user_info.
 */
package ru.lordavel.lanrovex.data.network.doctor

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.lordavel.lanrovex.data.network.RegionSnilsRequest

@JsonClass(generateAdapter = true)
data class DoctorsRequest(
    @Json(name = "specialization_id") val specializationId: String?,
    @Json(name = "user_info") val userInfo: RegionSnilsRequest
)
