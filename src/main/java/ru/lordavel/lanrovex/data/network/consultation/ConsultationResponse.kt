/*
 * Maps one consultation as the server returns it, using Moshi-generated adapters for the outer
 * class and for Doctor and Person. Besides its own status, dates and flags, it nests the doctor,
 * three people (owner, target patient and author, all of type Person), the clinic and any review.
 * A few read-only properties rename fields for callers or build the doctor's names through
 * NameFormatter; they hold no JSON keys of their own.
 */
package ru.lordavel.lanrovex.data.network.consultation

import app.util.NameFormatter
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import ru.lordavel.lanrovex.data.network.ClinicResponseNew
import ru.lordavel.lanrovex.data.network.feedback.FeedbackResponse

/**
 * The JSON key review fills the feedback property, so renaming the property keeps the key. Status,
 * communicationMethod and type stay raw Ints, and every field defaults to null when its key is
 * absent.
 */
@JsonClass(generateAdapter = true)
data class ConsultationResponse(
    @Json(name = "id") val id: Long? = null,
    @Json(name = "subject") val subject: String? = null,
    @Json(name = "body") val body: String? = null,
    @Json(name = "createDate") val createDate: Date? = null,
    @Json(name = "takeOutDate") val takeOutDate: Date? = null,
    @Json(name = "slotDate") val slotDate: Date? = null,
    @Json(name = "status") val status: Int? = null,
    @Json(name = "communicationMethod") val communicationMethod: Int? = null,
    @Json(name = "type") val type: Int? = null,
    @Json(name = "isAudioRequest") val isAudioRequest: Boolean? = null,
    @Json(name = "isAlreadyStarted") val isAlreadyStarted: Boolean? = null,
    @Json(name = "parentDocumentId") val parentDocumentId: Long? = null,
    @Json(name = "parentDocumentType") val parentDocumentType: Long? = null,
    @Json(name = "policyId") val policyId: Long? = null,
    @Json(name = "clinicId") val clinicId: String? = null,
    @Json(name = "doctor") val doctor: Doctor? = null,
    @Json(name = "ownerPatient") val ownerPatient: Person? = null,
    @Json(name = "targetPatient") val targetPatient: Person? = null,
    @Json(name = "authorPerson") val authorPerson: Person? = null,
    @Json(name = "reasonEventId") val reasonEventId: Long? = null,
    @Json(name = "folderOtherId") val folderOtherId: String? = null,
    @Json(name = "isKtg") val isKtg: Boolean? = null,
    @Json(name = "clinic") val clinic: ClinicResponseNew? = null,
    @Json(name = "review") val feedback: FeedbackResponse? = null,
    @Json(name = "consultationDate") val consultationDate: Date? = null,
    @Json(name = "isWriteReviewAllowed") val isWriteReviewAllowed: Boolean? = null,
) {
    /** The consultation's slot, under the name the feedback screen reads it by. */
    val slot: Date? get() = slotDate

    // The doctor as the consultation carries it, with one targetSpecialization picked out beside
    // the full specializations list.
    @JsonClass(generateAdapter = true)
    data class Doctor(
        @Json(name = "id") val id: Long? = null,
        @Json(name = "doctorSpecializationId") val doctorSpecializationId: Long? = null,
        @Json(name = "firstName") val firstName: String? = null,
        @Json(name = "middleName") val middleName: String? = null,
        @Json(name = "lastName") val lastName: String? = null,
        @Json(name = "birthDate") val birthDate: Date? = null,
        @Json(name = "sex") val sex: Boolean? = null,
        @Json(name = "avatarUrl") val avatarUrl: String? = null,
        @Json(name = "specializations") val specializations: List<Specialization>? = null,
        @Json(name = "targetSpecialization") val targetSpecialization: Specialization? = null,
    ) {
        /**
         * Recomputed on every read by passing lastName, firstName and middleName, in that order,
         * to NameFormatter.
         */
        val fullName: String get() = NameFormatter.formatFullName(lastName, firstName, middleName)
        /**
         * Same three parts in the same order, handed to the initials formatter instead.
         */
        val initials: String get() = NameFormatter.formatInitials(lastName, firstName, middleName)
        /**
         * Plain alias of avatarUrl, for readers that expect the name photoUrl.
         */
        val photoUrl: String? get() = avatarUrl
    }

    // Shared shape for ownerPatient, targetPatient and authorPerson; which role a Person plays
    // depends only on the key it came under.
    @JsonClass(generateAdapter = true)
    data class Person(
        @Json(name = "id") val id: Long? = null,
        @Json(name = "firstName") val firstName: String? = null,
        @Json(name = "middleName") val middleName: String? = null,
        @Json(name = "lastName") val lastName: String? = null,
        @Json(name = "birthDate") val birthDate: Date? = null,
        @Json(name = "sex") val sex: Boolean? = null,
        @Json(name = "avatarUrl") val avatarUrl: String? = null,
        @Json(name = "userId") val userId: Long? = null,
        @Json(name = "esiaUserId") val esiaUserId: Long? = null,
        @Json(name = "snils") val snils: String? = null,
    )

    // Unlike Doctor and Person it has no @JsonClass annotation, and its id is a String while the
    // other ids in this class are Long.
    data class Specialization(
        @Json(name = "id") val id: String? = null,
        @Json(name = "name") val name: String? = null,
    )
}
