package app.mapper

import app.format.formatFullName
import app.format.formatShortName
import app.model4.Clinic
import app.model4.Doctor
import app.model4.Education
import app.model4.Specialization
import app.model4.WorkPlace
import ru.lordavel.lanrovex.data.network.WorkPlaceResponse
import ru.lordavel.lanrovex.data.network.doctor.StateDoctorResponse

object DoctorMapper {
    /**
     * A null response still yields a WorkPlace, with every field null. A missing clinic nulls only
     * the clinic fields.
     */
    private fun workPlaceOf(response: WorkPlaceResponse?): WorkPlace {
        val clinic = response?.clinic
        return WorkPlace(
            clinic?.id,
            clinic?.name,
            clinic?.address,
            response?.dateFrom,
            response?.dateTo,
            response?.department,
            response?.specializationName,
            response?.id,
            response?.post,
            clinic?.email,
            clinic?.phone
        )
    }

    operator fun invoke(response: StateDoctorResponse): Doctor {
        val clinic = response.clinic
        // This is always a single-element list, even when the response has no clinic.
        val clinics = listOf(Clinic(id = clinic?.id, name = clinic?.name, shortName = null))
        val specialization = response.specialization
        val mainWorkPlace = response.mainWorkPlace
        // The id comes from specialization, but the name comes from the main work place. Either
        // may be null.
        val specializations = listOf(
            Specialization(id = specialization?.id, name = mainWorkPlace?.specializationName)
        )
        val slaveSpecialization = response.slaveSpecialization
        // This object is always built, even when slaveSpecialization is absent. Its fields are
        // then null.
        val certifiedSpecialization = Specialization(
            id = slaveSpecialization?.id,
            name = slaveSpecialization?.name
        )
        // A missing graduationYear or institution becomes an empty string. Faculty and specialty
        // pass through unchanged.
        val educations = response.educations?.map { educationResponse ->
            Education(
                educationResponse.graduationYear?.toString() ?: "",
                educationResponse.institution ?: "",
                educationResponse.faculty,
                educationResponse.specialty
            )
        } ?: emptyList()
        val workPlaces = mutableListOf<WorkPlace>()
        // The main work place, when present, comes first. Entries from workPlaces follow in their
        // order, with no duplicate removal.
        if (mainWorkPlace != null) workPlaces.add(workPlaceOf(mainWorkPlace))
        workPlaces += response.workPlaces?.map { workPlaceOf(it) } ?: emptyList()
        // Arguments are positional and must match Doctor's constructor order. response.id fills
        // both of the first two parameters.
        return Doctor(
            response.id,
            response.id,
            response.userId,
            formatFullName(response.lastName, response.firstName, response.middleName),
            formatShortName(response.lastName, response.firstName, response.middleName),
            response.lastName,
            response.firstName,
            response.middleName,
            response.photo,
            response.birthDate,
            response.isMale,
            response.about,
            0L,
            response.isOnline,
            response.isAdultsReception,
            response.isChildrenReception,
            response.isFavorite,
            response.isAvailable,
            response.workStartDate,
            response.price,
            response.category,
            clinics,
            specializations,
            educations,
            workPlaces,
            certifiedSpecialization
        )
    }
}
