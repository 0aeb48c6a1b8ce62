/*
 * Invoking it asks the API for the minimum app version, passing "android" and this application's
 * package name.
 */
package repository

class GetAppMinVersionCoroutine constructor(
    private val repository: DataRepository
) {
    suspend operator fun invoke() = repository.moshiApiService.getAppMinVersion("android", repository.application.packageName)
}
