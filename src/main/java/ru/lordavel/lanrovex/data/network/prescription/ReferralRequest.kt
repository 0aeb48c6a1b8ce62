/*
 * Holds one nullable referral id that Moshi maps to the JSON key referralId.
 */
package ru.lordavel.lanrovex.data.network.prescription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReferralRequest(
    @Json(name = "referralId")
    val referralId: String?,
)
