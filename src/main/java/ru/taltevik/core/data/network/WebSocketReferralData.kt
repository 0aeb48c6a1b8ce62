/*
 * The JSON key referralId is read into the property id, alongside a nullable ReferralType.
 */
package ru.taltevik.core.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.consultation.ReferralType

@JsonClass(generateAdapter = true)
data class WebSocketReferralData(
  @Json(name = "referralId") val id: String?,
  @Json(name = "type") val type: ReferralType?,
)
