/*
 * Declares a lifecycle-scoped androidx ViewModel that is built from a data repository and an HTTP
 * error handler.
 */
package viewmodel.lanvoto

import androidx.lifecycle.ViewModel
import app.ui.ChatViewState
import httperror.HttpErrorHandler
import kotlinx.coroutines.flow.MutableStateFlow
import repository.DataRepository

class LanvotoViewModel(
    dataRepository: DataRepository,
    httpErrorHandler: HttpErrorHandler,
) : ViewModel() {
    init {
        MutableStateFlow(emptyList<Any>())
        MutableStateFlow(ChatViewState.ExaminationStarted)
    }
}
