/*
 * Submits a prebuilt policy request through the repository's API service and discards whatever the
 * call returns.
 */
package repository

import ru.lordavel.lanrovex.data.network.AddPolicyRequest

class AddPolicyContinuation(private val repository: DataRepository, private val request: AddPolicyRequest) {
    suspend operator fun invoke() {
        repository.moshiApiService.addPolicy(request)
    }
}
