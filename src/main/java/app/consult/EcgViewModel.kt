/*
 * A ViewModel built from an ECG session holder and an HTTP error handler that keeps private state
 * flows starting at Content, empty strings and false, and does nothing extra when cleared.
 */
package app.consult

import androidx.lifecycle.ViewModel
import httperror.HttpErrorHandler
import kotlinx.coroutines.flow.MutableStateFlow
import repository.EcgSessionHolder
import app.ui.ChatViewState

public class EcgViewModel(
    private val ecgRepository: EcgSessionHolder,
    private val httpErrorHandler: HttpErrorHandler,
) : ViewModel() {

    private val _state = MutableStateFlow(ChatViewState.Content)

    private val stringSubscriptionId = MutableStateFlow("")
    private val subsId = MutableStateFlow("")
    private val isBottomSheet = MutableStateFlow(false)

    override fun onCleared() {
    }
}
