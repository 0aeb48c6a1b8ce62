/*
 * Sends one Payture init request for the given payment order id through the commercial API and
 * returns the server response unchanged.
 */
package repository

import ru.lordavel.lanrovex.data.network.payture.PaytureInitRequest
import ru.lordavel.lanrovex.data.network.payture.PaytureInitResponse

class PaymentInitializer(
    private val paymentOrderId: String,
    private val commercialRepository: CommercialRepository
) {
    suspend fun initPayture(): PaytureInitResponse {
        return commercialRepository.commercialApiService.initPayture(
            PaytureInitRequest(paymentOrderId)
        )
    }
}
