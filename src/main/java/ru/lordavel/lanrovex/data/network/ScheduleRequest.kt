/*
 * Request body that pairs an optional doctor_id with a required user_info object holding region
 * and snils.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScheduleRequest(@Json(name = "doctor_id") val doctorId: String?,
    @Json(name = "user_info") val userInfo: RegionSnilsRequest)
