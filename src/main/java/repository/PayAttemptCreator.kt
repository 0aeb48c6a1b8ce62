/*
 * Registers a pay attempt for a consultation, then starts a Payture payment that uses the
 * consultation id as the payment order id. The init call runs on the IO dispatcher only after the
 * attempt request has returned.
 */
package repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.lordavel.lanrovex.data.network.consultation.NewPayAttemptRequest
import ru.lordavel.lanrovex.data.network.payture.PaytureInitResponse

class PayAttemptCreator(
    private val consultationId: String,
    private val commercialRepository: CommercialRepository
) {
    suspend fun create(): PaytureInitResponse {
        commercialRepository.commercialApiService.createPayAttempt(NewPayAttemptRequest(consultationId))
        return withContext(Dispatchers.IO) {
            PaymentInitializer(consultationId, commercialRepository).initPayture()
        }
    }
}
