/*
 * Stops one monitoring process by sending its id wrapped in a request.
 */
package repository

import ru.lordavel.lanrovex.data.network.monitoring.MonitoringToProcessRequest

class StopMonitoringProcessContinuation(
    private val monitoringId: String,
    private val repository: DataRepository
) {
    /**
     * This invoke is not an operator, so callers must call invoke() by name.
     */
    suspend fun invoke() =
        repository.moshiApiService.stopMonitoringProcess(MonitoringToProcessRequest(monitoringId))
}
