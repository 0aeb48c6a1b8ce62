package ru.lordavel.lanrovex.data.network.profile

import com.squareup.moshi.Json
import java.util.Date

data class ProfilePassportResponse(
    @Json(name = "series") val series: String? = null,
    @Json(name = "number") val number: String? = null,
    @Json(name = "divisionCode") val divisionCode: String? = null,
    @Json(name = "issuedAt") val issuedAt: Date? = null,
    @Json(name = "issuedBy") val issuedBy: String? = null,
    @Json(name = "placeOfRegistration") val placeOfRegistration: String? = null,
)
