/*
 * Body carrying one required flag, isShowSurveys, always sent as set.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateRatingAgreeRequest(
    @Json(name = "isShowSurveys") val isShowSurveys: Boolean,
)
