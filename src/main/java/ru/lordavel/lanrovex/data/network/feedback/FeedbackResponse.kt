package ru.lordavel.lanrovex.data.network.feedback

import app.state2.FeedbackReaction
import com.squareup.moshi.Json

/** The review left on a consultation, as the consultation carries it. */
data class FeedbackResponse(
    @Json(name = "rate1") val primaryReaction: FeedbackReaction? = null,
    @Json(name = "rate2") val secondaryReaction: FeedbackReaction? = null,
    @Json(name = "description") val comment: String? = null,
)
