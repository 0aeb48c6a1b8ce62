/*
 * Invoking it fetches the closed monitoring measurements for the monitoring id given at
 * construction.
 */
package repository

class GetClosedMonitoringMeasurementsCoroutine constructor(
    private val repository: DataRepository,
    private val monitoringId: String
) {
    suspend operator fun invoke() = repository.moshiApiService.getClosedMonitoringMeasurements(monitoringId)
}
