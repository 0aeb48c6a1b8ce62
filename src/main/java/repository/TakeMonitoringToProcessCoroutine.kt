/*
 * Invoking it asks the API to take the monitoring with the id given at construction into
 * processing, wrapping that id in a MonitoringToProcessRequest.
 */
package repository

import ru.lordavel.lanrovex.data.network.monitoring.MonitoringToProcessRequest

class TakeMonitoringToProcessCoroutine constructor(
    private val repository: DataRepository,
    private val monitoringId: String
) {
    suspend operator fun invoke() = repository.moshiApiService.takeMonitoringToProcess(MonitoringToProcessRequest(monitoringId))
}
