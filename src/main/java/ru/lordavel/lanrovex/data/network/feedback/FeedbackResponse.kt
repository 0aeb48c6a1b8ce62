package ru.lordavel.lanrovex.data.network.feedback

import android.os.Parcelable
import app.model4.FeedbackReaction
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize
import model.ConsultationStatus

/** The review left on a consultation, as the consultation carries it, with its moderation status. */
@Parcelize
data class FeedbackResponse(
    @Json(name = "status") val status: ConsultationStatus? = null,
    @Json(name = "rate1") val primaryReaction: FeedbackReaction? = null,
    @Json(name = "rate2") val secondaryReaction: FeedbackReaction? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "comment") val comment: String? = null,
) : Parcelable
