package app.mapper

import app.model4.Clinic
import app.model4.Doctor
import app.model4.Education
import app.model4.WorkPlace
import app.flutter.bridge.AppConstants
import format.NameFormatter
import jk.l_2
import ru.lordavel.lanrovex.data.network.doctor.CommercialDoctorProfileResponse
import ru.lordavel.lanrovex.data.network.specialization.CommercialSpecializationResponse

class DoctorProfileMapper(
    private val scheduleResponseToDateSlotsMapper: ScheduleGrouper,
    private val specializationResponseToModelMapper: SpecializationMapper
): l_2<CommercialDoctorProfileResponse, Doctor> {
    override fun invoke(response: CommercialDoctorProfileResponse): Doctor {

        // Most nullable fields pass through as they are. Only some get defaults: consultationValue
        // 0, isInTraditionalSchedule false, and missing lists empty. Education university and
        // department become "" when missing. A reviewsCount of zero or less becomes null.
        return Doctor(
            id = response.id,
            code = response.code,
            imageUrl = null,
            fullName =  NameFormatter.formatFullName(last = response.lastName, first = response.firstName, middle = response.middleName),
            initials =  NameFormatter.formatInitials(last = response.lastName, first = response.firstName, middle = response.middleName),
            lastName = response.lastName,
            firstName = response.firstName,
            middleName = response.middleName,
            dateOfBirth = response.dateOfBirth,
            sex = response.sex,
            ageCategory = response.ageCategory,
            studentYear = response.studentYear,
            consultationValue = response.consultationValue ?: 0L,
            experience = response.experience,
            hasDiplom = response.hasDiplom,
            hasSertificate = response.hasSertificate,
            hasDegree = response.hasDegree,
            hasNonResident = response.hasNonResident,
            isNonResident = response.isNonResident,
            hasAccreditation = response.hasAccreditation,

            commercialIsPromo = null,

            clinics = response.clinics?.map { Clinic(id = it.id, name = it.name, address = it.address) } ?: emptyList(),
            specializations = response.specializations?.map(specializationResponseToModelMapper::invoke) ?: emptyList(),
            licenses = response.educations?.map { Education(university = it.university ?: "", department = it.department?.toString() ?: "", speciality = it.speciality, graduation = it.graduation) } ?: emptyList(),
            concretePlace = mutableListOf<WorkPlace>().apply {
                // If the concrete place is present it always comes first, ahead of the jobs.
                response.concretePlace?.let {
                    // The name joins the non-null specialization names with ", ", for example [A,
                    // null, B] gives "A, B". Without a specialization list it falls back to
                    // specializationName.
                    add(
                        WorkPlace(
                            urn = it.urn,
                            type = it.type,
                            websiteUrl = it.websiteUrl,
                            price = it.price,
                            description = it.description,
                            name = it.specializations?.mapNotNull(CommercialSpecializationResponse::name)?.joinToString(", ") ?: it.specializationName,
                            closeSchedule = it.closeSchedule
                        )
                    )
                }
                // AppConstants.IS_COMMERCIAL chooses which job list is used. A job without
                // specializations takes the concrete place's specializationName, which is null
                // when there is no concrete place.
                addAll((if (AppConstants.IS_COMMERCIAL) response.commercialJobs else response.jobs)?.map {
                    WorkPlace(
                        urn = it.urn,
                        type = it.type,
                        websiteUrl = it.websiteUrl,
                        price = it.price,
                        description = it.description,
                        name = it.specializations?.mapNotNull(CommercialSpecializationResponse::name)?.joinToString(", ") ?: response.concretePlace?.specializationName,
                        closeSchedule = it.closeSchedule
                    )
                } ?: emptyList())
            },

            schedule = response.schedule?.slots?.let(scheduleResponseToDateSlotsMapper::groupByHour) ?: emptyList(),
            universityEducations = response.universityEducations ?: emptyList(),
            additionalEducations = response.additionalEducations ?: emptyList(),
            accreditation = response.accreditation ?: emptyList(),
            medicalCategories = response.medicalCategories ?: emptyList(),
            pediatricVaccination = response.scienceDegree,
            osatoConsent = response.rank,
            isInTraditionalSchedule = response.isInTraditionalSchedule ?: false,
            teenPatients = response.teenPatients,
            sudecPrice = response.regalia,
            sudecSchedule = response.stateRegalia,
            likesCount = response.likesCount,
            liked = response.liked,
            dislikesCount = response.dislikesCount,
            reviewsCount = response.reviewsCount?.takeIf { it > 0 },
            reactions = response.reactions?.mapNotNull {
                // A reaction is kept only when both its badge and its count are present.
                it.reaction?.let { badge -> it.count?.let { count -> badge to count } }
            } ?: emptyList()
        )
    }
}
