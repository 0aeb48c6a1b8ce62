/*
 * Maps a doctor network response into the app Doctor model and, through the companion, back again.
 * Going forward, the flat clinic fields are folded into a one-element clinic list, and full and
 * short display names are produced by NameFormatter. Going back, the first clinic is flattened
 * again and each specialization title returns to the response's second field. A round trip
 * therefore keeps one clinic and the names, but the formatted names are not stored in the
 * response.
 */
package app.mapper

import app.model4.Clinic
import app.model4.Doctor
import app.model4.Specialization
import app.util.NameFormatter
import ru.lordavel.lanrovex.data.network.doctor.DoctorResponse
import ru.lordavel.lanrovex.data.network.specialization.CommercialSpecializationResponse

class DoctorModelMapper : (DoctorResponse) -> Doctor {
    override operator fun invoke(response: DoctorResponse) = response.toModel()

    /**
     * A null price becomes 0, and a null specialization list becomes empty. The clinic list always
     * holds exactly one Clinic built from clinicId, clinicName and clinicAddress, even when all
     * three are null.
     */
    private fun DoctorResponse.toModel() = Doctor(
            id = doctorId,
            specializationId = doctorSpecializationId,
            fullName = NameFormatter.formatFullName(lastName, firstName, middleName),
            initials = NameFormatter.formatShortName(lastName, firstName, middleName),
            lastName = lastName,
            firstName = firstName,
            middleName = middleName,
            avatarUrl = avatarUrl,
            birthDate = birthDate,
            sex = sex,
            about = about,
            price = price ?: 0L,
            forChildren = forChildren,
            forAdults = forAdults,
            allowText = allowText,
            allowAudio = allowAudio,
            allowVideo = allowVideo,
            experience = experience,
            closestSlot = closestSlot,
            snils = snils,
            clinicList = listOf(Clinic(id = clinicId, name = clinicName, address = clinicAddress)),
            specializationList = specializationList?.map { Specialization(it.id, it.name) }.orEmpty(),
    )

    companion object {
        // clinicList must be non-empty, since first() throws NoSuchElementException on an empty
        // list. Only the first clinic survives the reverse mapping.
        @JvmStatic
        fun toDoctorResponse(response: Doctor): DoctorResponse = DoctorResponse(
                doctorId = response.id,
                doctorSpecializationId = response.specializationId,
                lastName = response.lastName,
                firstName = response.firstName,
                middleName = response.middleName,
                avatarUrl = response.avatarUrl,
                birthDate = response.birthDate,
                sex = response.sex,
                about = response.about,
                price = response.price,
                forChildren = response.forChildren,
                forAdults = response.forAdults,
                allowText = response.allowText,
                allowAudio = response.allowAudio,
                allowVideo = response.allowVideo,
                experience = response.experience,
                closestSlot = response.closestSlot,
                snils = response.snils,
                clinicId = response.clinicList.first().id,
                clinicName = response.clinicList.first().name,
                clinicAddress = response.clinicList.first().address,
                specializationList = response.specializationList.map { n ->
                    CommercialSpecializationResponse(n.id, n.title)
                }
        )
    }
}
