/*
 * Describes a user profile as a JSON object whose PascalCase keys map onto camelCase properties.
 * Only the phone number, email, status and about are nullable, and every other field is required.
 * The birthday is kept as a plain string, so its format is not checked here.
 */
package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SendProfileRequest(
    @Json(name = "Id")
    val id: Long,
    @Json(name = "FirstName")
    val firstName: String,
    @Json(name = "MiddleName")
    val middleName: String,
    @Json(name = "LastName")
    val lastName: String,
    @Json(name = "Birthday")
    val birthday: String,
    @Json(name = "Sex")
    val sex: Boolean,
    @Json(name = "Country")
    val country: String,
    @Json(name = "City")
    val city: String,
    @Json(name = "PhoneNumber")
    val phoneNumber: String?,
    @Json(name = "Language")
    val language: String,
    @Json(name = "Email")
    val email: String?,
    @Json(name = "Status")
    val status: String?,
    @Json(name = "About")
    val about: String?,
    @Json(name = "IsOldProfileCreating")
    val isOldProfileCreating: Boolean,
    @Json(name = "IsFinishRegistration")
    val isFinishRegistration: Boolean
)
