/*
 * Loads the doctors for one lpuId, limited to the current profile's region, and maps each response
 * entry to a Doctor.
 */
package repository

import app.model4.Doctor
import kotlinx.coroutines.flow.first

internal class GetDoctorListContinuation(
    private val stateRepository: StateRepositoryImpl,
    private val lpuId: String
) {
    suspend operator fun invoke(): List<Doctor> {
        // Waits for the first profile emission and throws if it is null.
        val profile = stateRepository.profileRepository.observeProfile().first()!!

        // A null doctors list yields an empty list.
        return stateRepository.moshiApiService.getDoctorList(
            lpuId,
            "1",
            listOf(1, 2),
            listOf(profile.regionId)
        ).doctors?.map { doctor ->
            stateRepository.doctorListItemMapper(doctor)
        } ?: emptyList()
    }
}
