package repository

/**
 * A null consultationId is handed to the API service unchecked.
 */
internal suspend fun consultationReportFetch(repository: DataRepository, consultationId: Long?) =
    repository.moshiApiService.getConsultationReport(consultationId)
