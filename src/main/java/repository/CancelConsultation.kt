/*
 * Sends a cancel request for one consultation through the commercial API service.
 */
package repository

import ru.lordavel.lanrovex.data.network.consultation.CancelCommercialConsultationRequest

/**
 * A null id is passed into the request unchanged.
 */
internal suspend fun cancelConsultation(consultationId: Long?, repository: CommercialRepository) {
    repository.commercialApiService.cancelConsultation(
        commercialApiRequest = CancelCommercialConsultationRequest(consultationId)
    )
}
