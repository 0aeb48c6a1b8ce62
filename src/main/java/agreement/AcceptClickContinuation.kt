/*
 * Accepts each loaded agreement in turn on the IO dispatcher and keeps the handler's error text
 * for each failure. The first error is shown as a toast and the state returns to Success; with no
 * errors, the unsigned agreements are fetched again.
 */
package agreement

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.AcceptAgreementContinuation
import app.ui.ChatViewState

internal suspend fun AgreementViewModel.AcceptClickContinuation() {
    viewState.value = ChatViewState.Loading

    // A null agreements list counts as no errors, so the code goes straight to the refetch.
    val errors = agreements.value?.map { agreement ->
        try {
            withContext(Dispatchers.IO) {
                AcceptAgreementContinuation(repository, agreement.agreementId)()
            }
            null
        } catch (e: Exception) {
            networkErrorHandler.handle(e)
        }
    } ?: emptyList()

    errors.filterNotNull().firstOrNull()?.let { errorText ->
        Toast.makeText(application, errorText, Toast.LENGTH_SHORT).show()
        viewState.value = ChatViewState.Success
    } ?: run {
        fetchNotSignAgreements()
    }

}
