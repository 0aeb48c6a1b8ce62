/*
 * Request body for adding a policy; every field is optional and defaults to null, so callers can
 * pass any subset of them.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddPolicyRequest(
    @Json(name = "policyId")
    val policyId: String? = null,

    @Json(name = "firstName")
    val firstName: String? = null,

    @Json(name = "lastName")
    val lastName: String? = null,

    @Json(name = "middleName")
    val middleName: String? = null
)
