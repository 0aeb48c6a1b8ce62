package ru.lordavel.lanrovex.data.network.consultation

import com.squareup.moshi.Json

/**
 * A consultation with the doctor on duty: the conversation, how to talk, the uploaded files and the
 * complaint. profileId is null for the main profile.
 */
data class CreateConsultationDutyRequest(
    @Json(name = "conversationId") val conversationId: String,
    @Json(name = "communicationMethod") val communicationMethod: Int,
    @Json(name = "fileIds") val fileIds: List<String>,
    @Json(name = "profileId") val profileId: Long? = null,
    @Json(name = "body") val body: String? = null,
)
