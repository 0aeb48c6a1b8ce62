/*
 * Fetches a medical prescription by document id through the main API service.
 */
package repository

internal suspend fun medicalPrescriptionContinuation(
    documentId: String,
    repository: DataRepository,
) = repository.moshiApiService.fetchMedicalPrescription(documentId)
