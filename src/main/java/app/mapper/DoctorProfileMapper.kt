/*
 * Builds the Doctor model from a doctor profile response, formatting names through NameFormatter,
 * passing specializations to SpecializationMapper and schedule slots to the ScheduleGrouper, and
 * merging the current and past jobs into one WorkPlace list.
 */
package app.mapper

import app.model4.Clinic
import app.model4.Doctor
import app.model4.Education
import app.model4.WorkPlace
import app.util.NameFormatter
import ru.lordavel.lanrovex.data.network.doctor.CommercialDoctorProfileResponse
import ru.lordavel.lanrovex.data.network.specialization.CommercialSpecializationResponse

/**
 * The schedule is grouped by hour only when both the schedule and its slots are present; otherwise
 * it becomes an empty list.
 */
class DoctorProfileMapper(
    private val scheduleResponseToDateSlotsMapper: ScheduleGrouper,
    private val specializationResponseToModelMapper: SpecializationMapper
): (CommercialDoctorProfileResponse) -> Doctor {
    /**
     * A null price becomes 0, a null isFavorite becomes false, and a missing university name
     * becomes an empty string. Clinics in the doctor's list carry only id, name and address, so
     * the other Clinic fields take the constructor's defaults.
     */
    override operator fun invoke(response: CommercialDoctorProfileResponse): Doctor {

        // Most nullable fields pass through as they are; missing lists become empty. The jobs
        // follow the current one, which comes first when present. A reviewsCount of zero or less
        // becomes null.
        return Doctor(
            id = response.id,
            specializationId = response.doctorSpecializationId,
            fullName = NameFormatter.formatFullName(last = response.lastName, first = response.firstName, middle = response.middleName),
            initials = NameFormatter.formatInitials(last = response.lastName, first = response.firstName, middle = response.middleName),
            lastName = response.lastName,
            firstName = response.firstName,
            middleName = response.middleName,
            avatarUrl = response.avatarUrl,
            birthDate = response.birthDate,
            sex = response.sex,
            about = response.about,
            price = response.price ?: 0L,
            forChildren = response.forChildren,
            forAdults = response.forAdults,
            allowText = response.allowText,
            allowAudio = response.allowAudio,
            allowVideo = response.allowVideo,
            experience = response.doctorSpecializationExperience,
            closestSlot = response.closestSlot,
            clinicList = response.clinicList?.map { Clinic(id = it.id, name = it.name, address = it.address) } ?: emptyList(),
            specializationList = response.specializationList?.map(specializationResponseToModelMapper::invoke) ?: emptyList(),
            educationList = response.educations?.map { Education(period = it.graduation, name = it.university ?: "", faculty = it.department, speciality = it.speciality) } ?: emptyList(),
            jobs = (listOfNotNull(response.currentJob) + response.jobs.orEmpty()).map {
                // A job's specialization text joins the non-null names of its specializations with
                // ", ": names "Surgery", null, "Oncology" give "Surgery, Oncology". Only a null
                // list falls back to specializationName, so an empty list gives an empty string.
                WorkPlace(
                    id = it.id,
                    name = it.organizationName,
                    startDate = it.startDate,
                    endDate = it.endDate,
                    jobTitle = it.position,
                    specialization = it.specializations?.mapNotNull(CommercialSpecializationResponse::name)?.joinToString(", ") ?: it.specializationName,
                )
            },
            schedule = response.schedule?.slots?.let(scheduleResponseToDateSlotsMapper::groupByHour) ?: emptyList(),
            universityEducations = response.universityEducations ?: emptyList(),
            additionalEducations = response.additionalEducations ?: emptyList(),
            accreditations = response.accreditations ?: emptyList(),
            categories = response.categories ?: emptyList(),
            scienceDegree = response.scienceDegree,
            rank = response.rank,
            favorite = response.isFavorite ?: false,
            slug = response.slug,
            regalia = response.regalia,
            stateRegalia = response.stateRegalia,
            consultationCount = response.consultationCount,
            experienceInYears = response.experienceInYears,
            consultationDurationMinutes = response.consultationDurationInMinutes,
            reviewCount = response.reviewQuantity?.takeIf { it > 0 },
            reactions = response.reactions?.mapNotNull {
                // A reaction is kept only when both its badge and its count are present, as a
                // badge-to-count pair: (like, 3) stays, while (like, null) is dropped.
                it.reaction?.let { badge -> it.count?.let { count -> badge to count } }
            } ?: emptyList()
        )
    }
}
