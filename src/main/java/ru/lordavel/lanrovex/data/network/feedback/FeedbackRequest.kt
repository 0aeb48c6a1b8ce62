package ru.lordavel.lanrovex.data.network.feedback

import com.squareup.moshi.Json

/**
 * A patient's review of a consultation: up to two reactions and a comment.
 */
data class FeedbackRequest(
    @Json(name = "consultation") val consultation: Long?,
    @Json(name = "rate1") val rate1: String? = null,
    @Json(name = "rate2") val rate2: String? = null,
    @Json(name = "description") val description: String? = null,
)
