/*
 * Carries one protocol record received from the network, with each property bound to its JSON key
 * by @Json.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import ru.lordavel.lanrovex.data.network.doctor.review.DoctorFeedbackResponse

/**
 * Every property is nullable and defaults to null, so any missing key simply leaves null. The key
 * "mkB10s" differs in case from the property mkb10s, and the Date fields need a Date adapter on
 * the Moshi instance, because Moshi has none built in.
 */
@JsonClass(generateAdapter = true)
data class ProtocolResponse(
    @Json(name = "id")
    val id: Long? = null,
    @Json(name = "consultationId")
    val consultationId: Long? = null,
    @Json(name = "recommendation")
    val recommendation: String? = null,
    @Json(name = "anamnesis")
    val anamnesis: String? = null,
    @Json(name = "notes")
    val notes: String? = null,
    @Json(name = "createDate")
    val createDate: Date? = null,
    @Json(name = "closeDate")
    val closeDate: Date? = null,
    @Json(name = "status")
    val status: Int? = null,
    @Json(name = "folderName")
    val folderName: String? = null,
    @Json(name = "mkB10s")
    val mkb10s: List<Mkb10Response>? = null,
    @Json(name = "protocolTag")
    val protocolTag: ProtocolResponseTag? = null,
    @Json(name = "isWriteReviewAllowed")
    val isWriteReviewAllowed: Boolean? = null,
    @Json(name = "review")
    val review: DoctorFeedbackResponse? = null
)
