/*
 * Sends a consultation price request for a query and a doctor through the commercial API service.
 */
package repository

internal suspend fun consultationPriceRequestContinuation(
    query: String,
    doctorId: String,
    commercialRepository: CommercialRepository,
) = commercialRepository.commercialApiService.requestConsultationPrice(query, doctorId)
