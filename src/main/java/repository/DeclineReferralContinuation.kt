/*
 * Declines one referral by wrapping the stored referral id in a request and returning whatever the
 * API call returns.
 */
package repository

import ru.lordavel.lanrovex.data.network.prescription.ReferralRequest

class DeclineReferralContinuation(
    private val referralId: String,
    private val repository: DataRepository
) {
    suspend operator fun invoke() =
        repository.moshiApiService.declineReferral(ReferralRequest(referralId))
}
