/*
 * One specialization of the commercial service, with its id, name and common flag, all optional.
 */
package ru.lordavel.lanrovex.data.network.specialization

import com.squareup.moshi.Json

data class CommercialSpecializationResponse(
    @Json(name = "id") val id: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "common") val common: Boolean? = null,
)
