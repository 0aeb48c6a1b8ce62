/*
 * Accepts a referral by wrapping its id in a request object, sending it through the repository's
 * API service and returning the result unchanged.
 */
package repository

import ru.lordavel.lanrovex.data.network.prescription.ReferralRequest

class AcceptReferralContinuation(private val referralId: String, private val repository: DataRepository) {
    suspend operator fun invoke(): Any? {
        val request = ReferralRequest(referralId)
        return repository.moshiApiService.acceptReferral(request)
    }
}
