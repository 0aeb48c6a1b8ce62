/*
 * Exposes the repository's ECG work status read-only for the setup screen, plus an event state
 * starting at LOADING; the error handler is not stored.
 */
package app.monitoring.questionnaire

import androidx.lifecycle.ViewModel
import app.ui.ChatViewState
import httperror.HttpErrorHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import repository.ECGRepository

internal class EcgSetupViewModel(
    ecgRepository: ECGRepository,
    httpErrorHandler: HttpErrorHandler
) : ViewModel() {
    val workStatus = ecgRepository.ecgWorkStatus.asStateFlow()

    val event = MutableStateFlow(ChatViewState.LOADING)
}
