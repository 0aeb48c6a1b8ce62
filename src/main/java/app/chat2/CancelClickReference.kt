/*
 * Handles a cancel-consultation click by running the cancellation request alongside a fixed
 * timeout, both as children of the job stored in cancelJob. Whichever side finishes first, the
 * loading flag ends up false.
 */
package app.chat2

import androidx.lifecycle.viewModelScope
import config.cancelTimeoutMillis
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun ChatViewModel.onCancelClick() {
    // A repeated click abandons the previous attempt, including its timeout.
    cancelJob?.cancel()
    cancelJob = viewModelScope.launch {
        // Stops the loading state and cancels the whole job once the timeout runs out.
        val timeout = async {
            delay(cancelTimeoutMillis)
            isLoading.value = false
            // Cancelling the parent also cancels the fetch child, abandoning a request still in
            // flight.
            cancelJob?.cancel()
        }
        val fetch = async {
            try {
                isLoading.value = true
                withContext(Dispatchers.IO) {
                    commercialRepository.cancelConsultation(key.consultationId)
                }
                isLoading.value = false
                consultationListController.refreshEvent.value = Unit
                bottomSheetBackstack.pop()
            } catch (objectRef: Exception) {
                httpErrorHandler.handle(objectRef)
                isLoading.value = false
            }
        }
        // Waits for both children, so the job stays active until the timeout fires, even after a
        // successful cancel.
        awaitAll(timeout, fetch)
    }
}
