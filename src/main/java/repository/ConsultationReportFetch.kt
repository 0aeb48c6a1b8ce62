/*
 * Fetches the raw consultation report for an id, which may be null, with no mapping.
 */
package repository

suspend fun fetchConsultationReport(repository: DataRepository, consultationId: Long?) =
    repository.moshiApiService.getConsultationReport(consultationId)
