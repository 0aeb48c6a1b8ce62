/*
 * Carries a consultation id and the UserRole of its initiator, both nullable.
 */
package ru.taltevik.core.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.model3.UserRole

@JsonClass(generateAdapter = true)
data class WebSocketConsultationData(
  @Json(name = "consultationId") val consultationId: Long?,
  @Json(name = "initiator") val initiator: UserRole?,
)
