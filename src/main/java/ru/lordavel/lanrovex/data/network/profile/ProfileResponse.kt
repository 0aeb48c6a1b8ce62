/*
 * A profile of the account as the server sends it, with its passport, birth certificate, user,
 * policies and the fields still unfilled, as PersonField values. Moshi reads it through a
 * generated adapter, and every field but id and isMain is optional.
 */
package ru.lordavel.lanrovex.data.network.profile

import app.person.PersonField
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import ru.lordavel.lanrovex.data.network.ProfilePolicyResponse

/**
 * The generated adapter needs id and isMain, since both are non-null and have no default. A reply
 * that lacks either, or gives it as null, fails with a JsonDataException and no profile is built.
 * Any other key may be absent and then reads as null, the nested objects and lists included.
 * Callers therefore see null policies or unfilledFields, not an empty list.
 */
@JsonClass(generateAdapter = true)
data class ProfileResponse(
    @Json(name = "id") val id: Long,
    @Json(name = "lastName") val lastName: String? = null,
    @Json(name = "middleName") val middleName: String? = null,
    @Json(name = "firstName") val firstName: String? = null,
    @Json(name = "birthDate") val birthDate: Date? = null,
    @Json(name = "sex") val sex: Boolean? = null,
    @Json(name = "email") val email: String? = null,
    @Json(name = "avatarUrl") val avatarUrl: String? = null,
    @Json(name = "isSaved") val isSaved: Boolean? = null,
    @Json(name = "isMain") val isMain: Boolean,
    @Json(name = "fileToken") val fileToken: String? = null,
    @Json(name = "systemToken") val systemToken: String? = null,
    @Json(name = "phoneNumber") val phoneNumber: String? = null,
    @Json(name = "phoneNumberConfirmed") val phoneNumberConfirmed: Boolean? = null,
    @Json(name = "snils") val snils: String? = null,
    @Json(name = "isDeleted") val isDeleted: Boolean? = null,
    @Json(name = "regionId") val regionId: Long? = null,
    @Json(name = "esiaUserId") val esiaUserId: Long? = null,
    @Json(name = "userId") val userId: Long? = null,
    @Json(name = "parentId") val parentId: Long? = null,
    @Json(name = "parentName") val parentName: String? = null,
    @Json(name = "parentAvatarUrl") val parentAvatarUrl: String? = null,
    @Json(name = "passport") val passport: ProfilePassportResponse? = null,
    @Json(name = "birthCertificate") val birthCertificate: BirthCertificateResponse? = null,
    @Json(name = "user") val user: ProfileUserResponse? = null,
    @Json(name = "policies") val policies: List<ProfilePolicyResponse>? = null,
    @Json(name = "unfilledFields") val unfilledFields: List<PersonField>? = null,
    @Json(name = "isConnectedToTmk") val isConnectedToTmk: Boolean? = null,
    @Json(name = "isConnectedToDismonitoring") val isConnectedToDismonitoring: Boolean? = null,
    @Json(name = "timeZone") val timeZone: Int? = null,
)
