/*
 * Starts payment for the loaded consultation by requesting a payment call on the IO dispatcher,
 * then opening the payment screen with the returned URL and closing the bottom sheet. The work
 * runs in viewModel.fetchJob, with isLoading true meanwhile.
 */
package app.chat2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import consultation.ConsultationPaymentKey

internal class PayClickAction(
    private val f: ConsultationFragment,
) : () -> Unit {
    override fun invoke() {
        val viewModel = f.viewModel
        val it = viewModel.consultationLiveData.value
        // Without loaded consultation data, the click does nothing.
        if (it != null) {
            val consultationId = it.id.toString()
            // Cancels any earlier job held in fetchJob before starting this one.
            viewModel.fetchJob?.cancel()
            viewModel.fetchJob = viewModel.viewModelScope.launch {
                viewModel.isLoading.value = true
                try {
                    val call = withContext(Dispatchers.IO) {
                        viewModel.commercialRepository.pay(consultationId)
                    }
                    viewModel.backstack.goTo(ConsultationPaymentKey(null, null, call.url))
                    viewModel.bottomSheetBackstack.close()
                } catch (o: Exception) {
                    viewModel.httpErrorHandler.handle(o)
                }
                // Runs after both the success path and a handled exception.
                viewModel.isLoading.value = false
            }
        }
    }
}
