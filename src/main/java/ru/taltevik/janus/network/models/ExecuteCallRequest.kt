/*
 * Carries a consultation id and call type under the JSON keys ConsultationId and CallType.
 */
package ru.taltevik.janus.network.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExecuteCallRequest(
    @Json(name = "ConsultationId") val ConsultationId: Long,
    @Json(name = "CallType") val CallType: Int
)
