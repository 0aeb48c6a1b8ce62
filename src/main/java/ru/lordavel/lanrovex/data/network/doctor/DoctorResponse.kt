/*
 * Maps a compact commercial-doctor record, with the clinic flattened into id, name and address
 * fields instead of a nested object.
 */
package ru.lordavel.lanrovex.data.network.doctor

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import ru.lordavel.lanrovex.data.network.specialization.CommercialSpecializationResponse

/**
 * Unlike CommercialDoctorProfileResponse, the property keeps the name doctorId and the key
 * experience is a Date, so the two shapes are not interchangeable. price and closestSlot are Long;
 * every field is optional and defaults to null.
 */
@JsonClass(generateAdapter = true)
data class DoctorResponse(
    @Json(name = "doctorId") val doctorId: String? = null,
    @Json(name = "doctorSpecializationId") val doctorSpecializationId: String? = null,
    @Json(name = "lastName") val lastName: String? = null,
    @Json(name = "firstName") val firstName: String? = null,
    @Json(name = "middleName") val middleName: String? = null,
    @Json(name = "avatarUrl") val avatarUrl: String? = null,
    @Json(name = "birthDate") val birthDate: Date? = null,
    @Json(name = "sex") val sex: Boolean? = null,
    @Json(name = "about") val about: String? = null,
    @Json(name = "price") val price: Long? = null,
    @Json(name = "forChildren") val forChildren: Boolean? = null,
    @Json(name = "forAdults") val forAdults: Boolean? = null,
    @Json(name = "allowText") val allowText: Boolean? = null,
    @Json(name = "allowAudio") val allowAudio: Boolean? = null,
    @Json(name = "allowVideo") val allowVideo: Boolean? = null,
    @Json(name = "experience") val experience: Date? = null,
    @Json(name = "closestSlot") val closestSlot: Long? = null,
    @Json(name = "snils") val snils: String? = null,
    @Json(name = "clinicId") val clinicId: String? = null,
    @Json(name = "clinicName") val clinicName: String? = null,
    @Json(name = "clinicAddress") val clinicAddress: String? = null,
    @Json(name = "specializationList") val specializationList: List<CommercialSpecializationResponse>? = null,
)
