package ru.lordavel.lanrovex.data.network.doctor.review

import app.model4.FeedbackReaction
import com.squareup.moshi.Json

/** How many reviews gave the doctor one reaction. */
data class DoctorReactionResponse(
    @Json(name = "reaction") val reaction: FeedbackReaction? = null,
    @Json(name = "count") val count: Int? = null,
)
