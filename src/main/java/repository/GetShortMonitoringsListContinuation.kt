/*
 * Fetches the short monitorings list through the API service, always passing 30.
 */
package repository

class GetShortMonitoringsListContinuation(private val repository: DataRepository) {
    suspend operator fun invoke(): Any? {
        return repository.moshiApiService.getShortMonitoringsList(30)
    }
}
