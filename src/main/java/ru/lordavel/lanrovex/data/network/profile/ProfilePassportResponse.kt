/*
 * The passport of a profile as the server sends it; every field defaults to null, so a missing key
 * reads as null.
 */
package ru.lordavel.lanrovex.data.network.profile

import com.squareup.moshi.Json
import java.util.Date

data class ProfilePassportResponse(
    @Json(name = "series") val series: String? = null,
    @Json(name = "number") val number: String? = null,
    @Json(name = "isVerified") val isVerified: Boolean? = null,
    @Json(name = "issueDate") val issueDate: Date? = null,
    @Json(name = "issuedBy") val issuedBy: String? = null,
    @Json(name = "issueId") val issueId: String? = null,
)
