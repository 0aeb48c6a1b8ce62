/*
 * Posts a prepared monitoring measurements request through the API service and passes the call's
 * result straight back to the caller.
 */
package repository

import ru.lordavel.lanrovex.data.network.monitoring.MonitoringMeasurementsRequest

class SendMonitoringMeasurementsContinuation(
    private val repository: DataRepository,
    private val request: MonitoringMeasurementsRequest
) {
    suspend operator fun invoke() = repository.moshiApiService.sendMonitoringMeasurements(request)
}
