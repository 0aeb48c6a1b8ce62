/*
 * Sends a prebuilt family-profile request through the repository's API service; the service's
 * result is not passed back to the caller.
 */
package repository

import ru.lordavel.lanrovex.data.network.profile.AddFamilyProfileRequest

class AddFamilyProfileContinuation(private val repository: DataRepository, private val request: AddFamilyProfileRequest) {
    suspend operator fun invoke() {
        repository.moshiApiService.addFamilyProfile(request)
    }
}
