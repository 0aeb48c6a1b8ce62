/*
 * Fetches consultation agreements for the given key straight from the API service.
 */
package repository

internal suspend fun consultationAgreementsFetch(agreementKey: String, repository: DataRepository) =
    repository.moshiApiService.getConsultationAgreements(agreementKey = agreementKey)
