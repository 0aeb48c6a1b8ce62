/*
 * Fetches closed measurements of the given type straight from the API service.
 */
package repository

internal suspend fun closedMeasurementsFetch(measurementType: String, repository: DataRepository) =
    repository.moshiApiService.getClosedMeasurements(measurementType = measurementType)
