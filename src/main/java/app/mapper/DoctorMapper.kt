/*
 * Converts a doctor state response into the Doctor model. invoke builds single-item clinic and
 * specialization lists, an education list, and a work history through workPlaceOf, then formats
 * the full name and initials from the three name parts.
 */
package app.mapper

import app.util.NameFormatter.formatFullName
import app.util.NameFormatter.formatShortName
import app.model4.Clinic
import app.model4.Doctor
import app.model4.Education
import app.model4.Specialization
import app.model4.WorkPlace
import ru.lordavel.lanrovex.data.network.WorkPlaceResponse
import ru.lordavel.lanrovex.data.network.doctor.StateDoctorResponse

object DoctorMapper {
    /**
     * Accepts null and then returns a WorkPlace with every field null; clinic fields come from the
     * nested clinic, while dates and job details come from the work place itself.
     */
    private fun workPlaceOf(response: WorkPlaceResponse?): WorkPlace {
        val clinic = response?.clinic
        return WorkPlace(
            clinicId = clinic?.id,
            name = clinic?.name,
            address = clinic?.address,
            startDate = response?.workBeginDate,
            endDate = response?.workEndDate,
            specialization = response?.specializationName,
            jobTitle = response?.postName,
            email = clinic?.email,
            phone = clinic?.phone,
            jobCategory = response?.qualificationCategory,
            jobCategoryDetails = response?.qualificationCategoryName
        )
    }

    operator fun invoke(response: StateDoctorResponse): Doctor {
        val clinic = response.clinic
        // There is always exactly one clinic, even when the response has none; in that case its id
        // and name are null.
        val clinics = listOf(Clinic(id = clinic?.id, name = clinic?.name, shortName = null))
        val specialization = response.specialization
        val mainWorkPlace = response.mainWorkPlace
        // The id comes from the specialization object but the name comes from the main work place,
        // so either one can be null without the other.
        val specializations = listOf(
            Specialization(id = specialization?.id, name = mainWorkPlace?.specializationName)
        )
        val slaveSpecialization = response.slaveSpecialization
        // This is built even when slaveSpecialization is null, which leaves both fields null.
        val certifiedSpecialization = Specialization(
            id = slaveSpecialization?.id,
            name = slaveSpecialization?.name
        )
        // A missing year or institution becomes an empty string; for example, a graduationYear of
        // 2010 becomes "2010".
        val educations = response.educations?.map { educationResponse ->
            Education(
                educationResponse.graduationYear?.toString() ?: "",
                educationResponse.institution ?: "",
                educationResponse.faculty,
                educationResponse.specialty
            )
        } ?: emptyList()
        // The main work place, when present, comes first, followed by the other work places in
        // response order, with no deduplication.
        val workPlaces = mutableListOf<WorkPlace>()
        if (mainWorkPlace != null) workPlaces.add(workPlaceOf(mainWorkPlace))
        workPlaces += response.workPlaces?.map { workPlaceOf(it) } ?: emptyList()
        // The fields the state response has no counterpart for keep Doctor's defaults.
        return Doctor(
            id = response.id,
            systemId = response.userId,
            fullName = formatFullName(response.lastName, response.firstName, response.middleName),
            initials = formatShortName(response.lastName, response.firstName, response.middleName),
            lastName = response.lastName,
            firstName = response.firstName,
            middleName = response.middleName,
            avatarUrl = response.photo,
            birthDate = response.birthDate,
            sex = response.isMale,
            about = response.about,
            price = response.price ?: 0L,
            forChildren = response.isChildrenReception,
            forAdults = response.isAdultsReception,
            experience = response.workStartDate,
            clinicList = clinics,
            specializationList = specializations,
            educationList = educations,
            jobs = workPlaces,
            slaveSpecialization = certifiedSpecialization,
            favorite = response.isFavorite ?: false
        )
    }
}
