/*
 * Holds the fields sent to create a profile, serialized by Moshi under the server's key names.
 * Those names mix capitalized keys such as "LastName" with lower-case ones such as "parentId" and
 * "snils".
 */
package ru.lordavel.lanrovex.data.network.profile

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * If omitted, status, isOldProfileCreating and language default to "familyProfile", true and
 * "ru-RU"; every other field defaults to null.
 */
@JsonClass(generateAdapter = true)
data class CreateProfileRequest(@Json(name = "LastName") val lastname: String? = null,
    @Json(name = "FirstName") val firstname: String? = null,
    @Json(name = "MiddleName") val middleName: String? = null,
    @Json(name = "Birthday") val birthDate: String? = null,
    @Json(name = "Sex") val sex: Boolean? = null, @Json(name = "parentId") val parentId: Long? =
    null, @Json(name = "snils") val snils: String? = null, @Json(name = "isOMS") val isOMS: Boolean? =
    null, @Json(name = "Status") val status: String? = "familyProfile",
    @Json(name = "IsOldProfileCreating") val isOldProfileCreating: Boolean? = true,
    @Json(name = "Language") val language: String? = "ru-RU")
