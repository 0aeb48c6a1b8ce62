/*
 * Maps the full profile of a commercial doctor: identity, consultation terms and channels, clinics
 * and specializations, schedule, work and education history, regalia and review reactions. It is
 * parsed by Moshi codegen, and every field defaults to null, so a missing key leaves its property
 * null rather than failing the parse. Nested types come from the clinic, education, schedule,
 * specialization and review packages.
 */
package ru.lordavel.lanrovex.data.network.doctor

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import ru.lordavel.lanrovex.data.network.JobResponse
import ru.lordavel.lanrovex.data.network.clinic.CommercialClinicResponse
import ru.lordavel.lanrovex.data.network.doctor.review.DoctorReactionResponse
import ru.lordavel.lanrovex.data.network.education.EducationResponse
import ru.lordavel.lanrovex.data.network.schedule.ScheduleResponse
import ru.lordavel.lanrovex.data.network.specialization.CommercialSpecializationResponse

@JsonClass(generateAdapter = true)
/** Fields in the order of the primary constructor that CommercialDoctorProfileResponseJsonAdapter calls. */
data class CommercialDoctorProfileResponse(
    @Json(name = "doctorId") val id: String? = null,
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
    @Json(name = "closestSlot") val closestSlot: Long? = null,
    @Json(name = "doctorSpecializationExperience") val doctorSpecializationExperience: Date? = null,
    @Json(name = "clinicList") val clinicList: List<CommercialClinicResponse>? = null,
    @Json(name = "specializationList") val specializationList: List<CommercialSpecializationResponse>? = null,
    @Json(name = "schedule") val schedule: ScheduleResponse? = null,
    @Json(name = "educations") val educations: List<EducationResponse>? = null,
    @Json(name = "experience") val jobs: List<JobResponse>? = null,
    @Json(name = "placesOfWork") val placesOfWork: List<JobResponse>? = null,
    @Json(name = "currentExperience") val currentJob: JobResponse? = null,
    @Json(name = "universityEducations") val universityEducations: List<UniversityEducationResponse>? = null,
    @Json(name = "additionalEducations") val additionalEducations: List<AdditionalEducation>? = null,
    @Json(name = "accreditations") val accreditations: List<RegaliaCategoryAccreditationResponse>? = null,
    @Json(name = "categories") val categories: List<RegaliaCategoryAccreditationResponse>? = null,
    @Json(name = "scienceDegree") val scienceDegree: ScienceDegreeResponse? = null,
    @Json(name = "rank") val rank: RankResponse? = null,
    @Json(name = "isFavorite") val isFavorite: Boolean? = null,
    @Json(name = "slug") val slug: String? = null,
    @Json(name = "doctorRegalia") val regalia: DoctorRegaliaResponse? = null,
    @Json(name = "regalia") val stateRegalia: StateDoctorRegaliaResponse? = null,
    @Json(name = "closedRequests") val consultationCount: Int? = null,
    @Json(name = "experienceInYears") val experienceInYears: Int? = null,
    @Json(name = "consultationDurationInMinutes") val consultationDurationInMinutes: Int? = null,
    @Json(name = "reviewQuantity") val reviewQuantity: Int? = null,
    @Json(name = "reactions") val reactions: List<DoctorReactionResponse>? = null,
)
