/*
 * Converts a consultation list response into the same Consultation model that
 * ConsultationEventMapper fills. An optional clinic is used only when the response carries none.
 * The numeric status is remapped onto the model's codes. Person and doctor sub-objects are rebuilt
 * as the network types the model stores. The companion's toModel is static, so it is callable
 * without an instance, and invoke simply delegates to it.
 */
package app.mapper

import app.consultation.Consultation
import app.consultation.ReferralState
import ru.lordavel.lanrovex.data.network.ClinicResponseNew
import ru.lordavel.lanrovex.data.network.DoctorResponseNew
import ru.lordavel.lanrovex.data.network.OwnerPersonResponse
import ru.lordavel.lanrovex.data.network.SpecializationResponseNew
import ru.lordavel.lanrovex.data.network.consultation.ConsultationResponse

class ConsultationResponseToModelMapper :
        (ConsultationResponse, ClinicResponseNew?) -> Consultation {
    override operator fun invoke(consultationResponse: ConsultationResponse, crn: ClinicResponseNew?): Consultation =
            toModel(consultationResponse, crn)

    companion object {
        // A doctor object is always built, even when the response has no doctor, with null fields
        // and an empty specializations list. Its numeric id becomes a string. The clinic from the
        // response wins, and crn is used only when that clinic is null.
        @JvmStatic
        fun toModel(consultationResponse: ConsultationResponse, crn: ClinicResponseNew?) = with(consultationResponse) {
            // The state is always UPCOMING, whatever the status. A missing isWriteReviewAllowed
            // becomes false.
            Consultation(
                    id = id,
                    message = body,
                    // numeric consultation status onto the model's status codes
                    status = when (status) {
                        // On the scale ConsultationEventMapper uses, 1 becomes 5 (in_work there),
                        // 4 becomes 1 (wait_pay) and 8 becomes 6 (canceled). 2, 6 and 9 all become
                        // 7 (finished), and any other value becomes 2 (new).
                        1 -> 5
                        4 -> 1
                        8 -> 6
                        2, 6, 9 -> 7
                        else -> 2
                    },
                    state = ReferralState.UPCOMING,
                    createDate = createDate,
                    slotDate = slotDate,
                    takeOutDate = takeOutDate,
                    ownerPerson = ownerPatient?.toOwnerPerson(),
                    targetPatient = targetPatient?.toOwnerPerson(),
                    clinic = clinic ?: crn,
                    doctor = DoctorResponseNew(
                            firstName = doctor?.firstName,
                            lastName = doctor?.lastName,
                            id = doctor?.id?.toString(),
                            middleName = doctor?.middleName,
                            photoUrl = doctor?.avatarUrl,
                            specializationResponse = SpecializationResponseNew(
                                    doctor?.targetSpecialization?.id,
                                    doctor?.targetSpecialization?.name
                            ),
                            specializations = doctor?.specializations?.map {
                                // Each specialization keeps only its id and name.
                                SpecializationResponseNew(it.id, it.name)
                            } ?: emptyList()
                    ),
                    isKtg = isKtg,
                    feedback = feedback,
                    feedbackEnabled = isWriteReviewAllowed ?: false
            )
        }

        // Used for both the owner and the target patient, copying every person field into the
        // network owner type.
        private fun ConsultationResponse.Person.toOwnerPerson() = OwnerPersonResponse(
                avatarUrl = avatarUrl,
                birthDate = birthDate,
                firstName = firstName,
                lastName = lastName,
                middleName = middleName,
                sex = sex,
                userId = userId,
                esiaUserId = esiaUserId,
                id = id
        )
    }
}
