/*
 * Fetches the consultation price for a query through the commercial API service.
 */
package repository

internal suspend fun consultationPriceContinuation(
    query: String,
    commercialRepository: CommercialRepository,
) = commercialRepository.commercialApiService.fetchConsultationPrice(query)
