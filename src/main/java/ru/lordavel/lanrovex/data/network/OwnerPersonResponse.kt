/*
 * Holds one person record as read from JSON: avatar link, birth date, three name parts, a sex flag
 * and three numeric identifiers, all optional with null defaults, and parcelable for passing
 * between Android components.
 */
package ru.lordavel.lanrovex.data.network

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Date

@Parcelize
@JsonClass(generateAdapter = true)
data class OwnerPersonResponse(
    @Json(name = "avatar_url") val avatarUrl: String? = null,
    @Json(name = "birth_date") val birthDate: Date? = null,
    @Json(name = "first_name") val firstName: String? = null,
    @Json(name = "last_name") val lastName: String? = null,
    @Json(name = "middle_name") val middleName: String? = null,
    @Json(name = "sex") val sex: Boolean? = null,
    @Json(name = "userId") val userId: Long? = null,
    @Json(name = "esiaUserId") val esiaUserId: Long? = null,
    @Json(name = "id") val id: Long? = null
) : Parcelable
