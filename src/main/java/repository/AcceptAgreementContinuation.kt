/*
 * Calls the repository's API service to accept the given agreement and returns its raw result.
 */
package repository

class AcceptAgreementContinuation(private val repository: DataRepository, private val agreementId: Long?) {
    suspend operator fun invoke(): Any? {
        return repository.moshiApiService.acceptAgreement(agreementId)
    }
}
