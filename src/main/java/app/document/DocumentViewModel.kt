/*
 * Loads a document by URL on the view-model scope, raising the loading flag for the duration, then
 * emits the file paired with a PDF MIME type as a one-off event. Failures are turned into a
 * message by the network error handler and shown as a toast.
 */
package app.document

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.helper.NetworkErrorHandler
import repository.FileRepository
import toast.ToastDispatcher
import app.ui.createDropOldestFlow as createEventFlow

class DocumentViewModel(
    private val fileRepository: FileRepository,
    private val toastDispatcher: ToastDispatcher,
    private val networkErrorHandler: NetworkErrorHandler,
) : ViewModel() {

    val loading = MutableStateFlow(false)
    val documentEvents: MutableSharedFlow<Pair<File, String>> = createEventFlow()
    private var activeJob: Job? = null

    override fun onCleared() {
        activeJob?.cancel()
    }

    fun onDocumentClick(url: String) {
        // Cancelling any earlier job first keeps one load running per click.
        activeJob?.cancel()
        activeJob = viewModelScope.launch {
            loading.value = true
            try {
                val document = fileRepository.loadDocument(url)
                // tryEmit does not suspend, so delivery depends on the buffering chosen by
                // createEventFlow rather than waiting for a collector.
                documentEvents.tryEmit(document to "application/pdf")
            } catch (throwable: Exception) {
                val errorMessage = networkErrorHandler.handle(throwable)
                toastDispatcher.show(0, errorMessage)
            }
            loading.value = false
        }
    }
}
