/*
 * Fetches the consultation price for the doctor's specialization and fills in the view model's
 * price response, payment options, bonus ids and view state. The state ends in Done, or in Error
 * after httpErrorHandler if any step throws.
 */
package app.consultation.detail

import app.ui.ChatViewState
import ru.lordavel.lanrovex.ui.createconsultationdetail.CommercialCreateConsultationDetailViewModel

internal class FetchConsultationPriceCoroutine(
    private val viewModel: CommercialCreateConsultationDetailViewModel
) {
    suspend fun run() {
        try {
            viewModel.uiEvents.value = ChatViewState.Loading
            val args = viewModel.key
            // A null specializationId is sent as an empty string.
            val requestResponse = viewModel.commercialRepository.getConsultationPrice(args.doctor.specializationId.orEmpty())
            viewModel.priceResponse = requestResponse
            val price = viewModel.priceResponse?.price ?: 0L
            // A missing response or price counts as 0, so both give true; a price of 150 gives
            // false.
            val isFullCoverage = price <= 0L
            viewModel.paymentOptions.value = viewModel.buildPaymentOptions()
            viewModel.isLoading.value = isFullCoverage
            viewModel.bonusIds.value = viewModel.extractBonusIds(viewModel.priceResponse)
            viewModel.uiEvents.value = ChatViewState.Done
        } catch (e: Exception) {
            viewModel.httpErrorHandler.handle(e)
            viewModel.uiEvents.value = ChatViewState.Error
        }
    }
}
