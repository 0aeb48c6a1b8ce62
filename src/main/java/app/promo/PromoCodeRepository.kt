/*
 * Binds one specialization id when it is created, so each apply call needs only the code.
 */
package app.promo

import repository.CommercialRepository

/**
 * Applies a promo code to the price of a consultation with a doctor of the given specialization:
 * the server answers with the price the code gives, or refuses an invalid code.
 */
class PromoCodeRepository(
    private val commercialRepository: CommercialRepository,
    private val specializationId: String,
) {
    /**
     * A null code is passed through as it is; the result and any failure are those of
     * getConsultationPrice.
     */
    suspend fun apply(code: String?) = commercialRepository.getConsultationPrice(specializationId, code)
}
