/*
 * Invoking it sends the stored UpdateProfileRequest through the repository's API service.
 */
package repository

import ru.lordavel.lanrovex.data.network.UpdateProfileRequest

class FillPatientCoroutine constructor(
    private val repository: DataRepository,
    private val request: UpdateProfileRequest
) {
    suspend operator fun invoke() = repository.moshiApiService.updateProfile(request)
}
