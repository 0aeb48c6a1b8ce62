/*
 * Carries the required requestId string parsed from the create-consultation reply.
 */
package ru.lordavel.lanrovex.data.network.consultation

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommercialCreateConsultationResponse(

   @Json(name = "requestId")
   val requestId: String,
)
