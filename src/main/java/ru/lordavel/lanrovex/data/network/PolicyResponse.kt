package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import java.util.Date

/**
 * An insurance policy of the patient, as the policy list gives it.
 */
data class PolicyResponse(
    @Json(name = "id") val id: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "number") val number: String? = null,
    @Json(name = "purchaseDate") val purchaseDate: Date? = null,
    @Json(name = "startDate") val startDate: Date? = null,
    @Json(name = "endDate") val endDate: Date? = null,
    @Json(name = "active") val active: Boolean? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "description") val description: String? = null,
    @Json(name = "pdfUrl") val pdfUrl: String? = null,
)
