/*
 * Declares a Retrofit endpoint and the Moshi-mapped request and response shapes for a call
 * service. Each @Json name fixes the exact wire key, and generateAdapter makes Moshi use a
 * per-class adapter such as the one for CallGeneralResponse. The two general responses wrap their
 * payload in a status plus data envelope. stopCall posts to the call's stop path and suspends
 * until the reply is parsed into a StatusCallResponse.
 */
package ru.norteno.callkit

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import retrofit2.http.Path
import ru.taltevik.core.data.network.CallInfoPayload
import retrofit2.http.POST

interface GtmCallKitMoshi {

    @JsonClass(generateAdapter = true)
    data class FailCallRequest(
        @Json(name = "callId") val callId: String,
        @Json(name = "reason") val reason: String,
    )

    @JsonClass(generateAdapter = true)
    data class ExecuteCallRequest(
        @Json(name = "ConsultationId") val consultationId: Long,
        @Json(name = "CallType") val callType: Int,
    )

    @JsonClass(generateAdapter = true)
    data class StatusCallResponse(
        @Json(name = "status") val status: String
    )

    @JsonClass(generateAdapter = true)
    data class CallRespondGeneralResponse(
        @Json(name = "status") val status: String,
        @Json(name = "data") val data: CallRespondResponse
    )

    @JsonClass(generateAdapter = true)
    data class CallGeneralResponse(
        @Json(name = "status") val status: String,
        @Json(name = "data") val data: CallResponse
    )

    @JsonClass(generateAdapter = true)
    data class CallRespondResponse(
        @Json(name = "callId") val callId: String,
        @Json(name = "roomId") val roomId: Int,
        @Json(name = "pin") val pin: String,
        @Json(name = "apiEndpoint") val apiEndpoint: String,
        @Json(name = "socketEndpoint") val socketEndpoint: String,
        @Json(name = "iceServers") val iceServers: List<IceServer>,
    )

    @JsonClass(generateAdapter = true)
    data class CallResponse(
        @Json(name = "callId") val callId: String,
        @Json(name = "roomId") val roomId: Int,
        @Json(name = "pin") val pin: String,
        @Json(name = "apiEndpoint") val apiEndpoint: String,
        @Json(name = "socketEndpoint") val socketEndpoint: String,
        @Json(name = "payload") val payload: CallInfoPayload,
        @Json(name = "iceServers") val iceServers: List<IceServer>,
    )

    /**
     * credential and username are nullable, so entries without them still parse; url is required.
     */
    @JsonClass(generateAdapter = true)
    data class IceServer(
        @Json(name = "url") val url: String,
        @Json(name = "credential") val credential: String?,
        @Json(name = "username") val username: String?,
    )

    /**
     * The leading slash resolves the path from the host root of the base URL, and callId is
     * URL-encoded into the path.
     */
    @POST("/api/v3/call/{callId}/stop")
    suspend fun stopCall(
        @Path("callId") callId: String
    ): StatusCallResponse
}
