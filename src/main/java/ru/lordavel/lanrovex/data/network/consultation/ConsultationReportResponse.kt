package ru.lordavel.lanrovex.data.network.consultation

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.lordavel.lanrovex.data.network.ProtocolResponse

/**
 * A consultation report: the consultation request and the doctor's protocol of it.
 */
@JsonClass(generateAdapter = true)
data class ConsultationReportResponse(
    @Json(name = "Request") val request: Request? = null,
    @Json(name = "Protocol") val protocol: Protocol? = null,
) {
    /** The consultation as the patient requested it. */
    data class Request(
        @Json(name = "Id") val id: Long? = null,
        @Json(name = "Subject") val subject: String? = null,
        @Json(name = "Body") val body: String? = null,
    )

    /** The doctor's protocol, in the shape of ProtocolResponse. */
    data class Protocol(
        @Json(name = "Id") val id: Long? = null,
        @Json(name = "Protocol") val protocol: ProtocolResponse? = null,
    )
}
