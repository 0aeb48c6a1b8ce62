package repository

import common.Buffer
import util.awaitFirst

class GetDoctorListContinuation(
    private val stateRepository: StateRepository,
    private val lpuId: String
) {
    suspend operator fun invoke(): List<Any?> {
        // Suspends until the first profile is emitted; a null profile throws NullPointerException
        // here.
        val profile = stateRepository.profileRepository.observeProfile().awaitFirst()!!

        // A null doctors list yields an empty list, never null.
        return stateRepository.moshiApiService.getDoctorList(
            lpuId,
            "1",
            Buffer.listOfAll(arrayOf(1, 2)),
            Buffer.listOfOne(profile.regionId)
        ).doctors?.map { doctor ->
            stateRepository.doctorListItemMapper(doctor)
        } ?: emptyList()
    }
}
