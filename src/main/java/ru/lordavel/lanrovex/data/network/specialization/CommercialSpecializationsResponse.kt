/*
 * The commercial service's specializations; a missing key reads as null, not empty.
 */
package ru.lordavel.lanrovex.data.network.specialization

import com.squareup.moshi.Json

data class CommercialSpecializationsResponse(
    @Json(name = "specializations") val specializations: List<CommercialSpecializationResponse>? = null,
)
