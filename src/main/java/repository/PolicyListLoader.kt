package repository

class PolicyListLoader(
    private val dataRepository: DataRepository
) {
    /**
     * Each policy response becomes a model through the repository's mapper.
     */
    suspend fun load(): List<PolicyItemModel> = dataRepository.moshiApiService
        .fetchPolicies()
        .map { dataRepository.policyResponseToModelMapper(it) }
}
