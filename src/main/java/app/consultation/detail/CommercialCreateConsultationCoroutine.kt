/*
 * Creates a commercial consultation and then routes the user by payment path. run() sets the view
 * model to Loading and calls createConsultation. It then either goes straight back (deposit) or
 * starts a payment and opens a payment sheet on the main back stack before popping the current
 * one. Any exception from either network call becomes a message that is shown as a toast, and the
 * state ends in Done.
 */
package app.consultation.detail

import app.model.PaymentType
import app.ui.ChatViewState
import consultation.ConsultationPaymentKey
import ru.lordavel.lanrovex.data.network.consultation.CommercialCreateConsultationRequest
import ru.lordavel.lanrovex.ui.createconsultationdetail.CommercialCreateConsultationDetailViewModel

internal class CommercialCreateConsultationCoroutine(
    private val viewModel: CommercialCreateConsultationDetailViewModel,
    private val request: CommercialCreateConsultationRequest,
    private val useDeposit: Boolean,
    private val paymentType: PaymentType
) {
    suspend fun run() {
        try {
            viewModel.uiEvents.value = ChatViewState.Loading
            val createResponse = viewModel.commercialRepository.createConsultation(request)
            // Either flag alone picks the deposit path; only useDeposit false together with a
            // non-deposit type reaches the payment branch.
            if (useDeposit || paymentType == PaymentType.DEPOSIT) {
                val selected = viewModel.key
                // The second value is unixTime times 1000, so 90 becomes 90000.
                viewModel.priceChanges.value = Pair(selected.doctor, selected.unixTime * 1000)
                viewModel.bottomSheetBackstack.goBack()
            } else {
                val rawRequestId = createResponse.requestId
                val payInitResponse = viewModel.commercialRepository.initPayment(rawRequestId)
                val selected = viewModel.key
                // With a null main back stack the safe call skips this navigation, but the goBack
                // below still runs.
                viewModel.bottomSheetBackstackMain?.goTo(ConsultationPaymentKey(
                    doctor = selected.doctor,
                    selectedDate = selected.unixTime,
                    paymentUrl = payInitResponse.url
                ))
                viewModel.bottomSheetBackstack.goBack()
            }
        } catch (e: Exception) {
            val handledMessage = viewModel.networkErrorHandler.handle(e)
            viewModel.toastDispatcher.show(0, handledMessage)
            viewModel.uiEvents.value = ChatViewState.Done
        }
    }
}
