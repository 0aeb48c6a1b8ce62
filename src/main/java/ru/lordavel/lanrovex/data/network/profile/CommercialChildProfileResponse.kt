package ru.lordavel.lanrovex.data.network.profile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** A child profile of a commercial account; only its name part is read on its own. */
class CommercialChildProfileResponse {
    @JsonClass(generateAdapter = true)
    data class Name(
        @Json(name = "FirstName") val firstname: String? = null,
        @Json(name = "MiddleName") val middleName: String? = null,
        @Json(name = "LastName") val lastname: String? = null,
    )
}
