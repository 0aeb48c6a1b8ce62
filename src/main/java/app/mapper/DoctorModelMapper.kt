package app.mapper

import app.model4.Clinic
import app.model4.Doctor
import app.model4.Specialization
import app.util.NameFormatter
import ru.lordavel.lanrovex.data.network.doctor.DoctorResponse
import ru.lordavel.lanrovex.data.network.specialization.CommercialSpecializationResponse

/**
 * Maps a doctor response to the model. The flat clinic fields become a single-element clinic list,
 * and missing experience years become 0.
 */
class DoctorModelMapper : (DoctorResponse) -> Doctor {
    override operator fun invoke(response: DoctorResponse) = response.toModel()

    private fun DoctorResponse.toModel() = Doctor(
            id,
            externalId,
            null,
            NameFormatter.formatFullName(firstNameNom, middleName, lastNameNom),
            NameFormatter.formatShortName(firstNameNom, middleName, lastNameNom),
            firstNameNom,
            middleName,
            lastNameNom,
            miniPhotoUrl,
            bigPhotoUrl,
            categoryId,
            categoryName,
            experienceYears ?: 0L,
            ageFrom,
            ageTo,
            consultationsPrice,
            isOnline,
            isBusyCurrent,
            lastSeenAt,
            currentConsultationPrice,
            currentConsultationPriceString,
            listOf(Clinic(clinicId, clinicName, clinicAddress)),
            commercialSpecializations?.map { Specialization(it.clinicSpecializationId, it.specializationName) }
                    .orEmpty(),
            emptyList(),
            featureList = emptyList()
    )

    companion object {
        // clinics must be non-empty, since first() throws NoSuchElementException on an empty list.
        // Only the first clinic survives the reverse mapping.
        @JvmStatic
        fun toDoctorResponse(response: Doctor): DoctorResponse = DoctorResponse(
                response.id,
                response.externalId,
                response.firstNameNom,
                response.middleName,
                response.lastNameNom,
                response.miniPhotoUrl,
                response.bigPhotoUrl,
                response.categoryId,
                response.categoryName,
                response.experienceYears,
                response.ageFrom,
                response.ageTo,
                response.consultationsPrice,
                response.isOnline,
                response.isBusyCurrent,
                response.lastSeenAt,
                response.currentConsultationPrice,
                response.currentConsultationPriceString,
                response.clinics.first().id,
                response.clinics.first().name,
                response.clinics.first().address,
                response.specializations.map { n ->
                    CommercialSpecializationResponse(n.id, n.name)
                }
        )
    }
}
