package ru.lordavel.lanrovex.data.network.clinic

import com.squareup.moshi.Json

/**
 * A clinic of the commercial service, as clinic lists and doctor profiles give it.
 */
data class CommercialClinicResponse(
    @Json(name = "id") val id: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "address") val address: String? = null,
)
