/*
 * Fetches all insurance policies and converts each response into InsuranceDescriptionData with the
 * repository's mapper.
 */
package repository

import app.model4.InsuranceDescriptionData

class PolicyListLoader(
    private val dataRepository: DataRepository
) {
    suspend fun load(): List<InsuranceDescriptionData> = dataRepository.moshiApiService
        .fetchPolicies()
        .map { dataRepository.policyResponseToModelMapper(it) }
}
