package ru.lordavel.lanrovex.data.network.doctor.review

import app.model4.FeedbackReaction
import com.squareup.moshi.Json
import java.util.Date

/**
 * A patient's review of a doctor: the diagnosis it concerns, the comment and up to two reactions.
 */
data class DoctorFeedbackResponse(
    @Json(name = "id") val id: String? = null,
    @Json(name = "date") val date: Date? = null,
    @Json(name = "diagnosis") val diagnosis: String? = null,
    @Json(name = "comment") val comment: String? = null,
    @Json(name = "rate1") val primaryTag: FeedbackReaction? = null,
    @Json(name = "rate2") val secondaryTag: FeedbackReaction? = null,
)
