package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.consultation.ReferralState
import app.consultation.ReferralType
import java.util.Date

/**
 * Every field is nullable and defaults to null, so any key may be absent or null in the JSON.
 */
@JsonClass(generateAdapter = true)
data class ConsultationEvent(
    @param:Json(name = "date_time")
    val dateTime: Date? = null,
    @param:Json(name = "payload")
    val payload: PayloadResponse? = null,
    @param:Json(name = "state")
    val state: ReferralState? = null,
    @param:Json(name = "type")
    val type: ReferralType? = null,
    @param:Json(name = "isMultiQuestionnaire")
    val isMultiQuestionnaire: Boolean? = null,
)
