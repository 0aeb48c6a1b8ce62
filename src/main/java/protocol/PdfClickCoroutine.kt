/*
 * Downloads a protocol's PDF for the view model's current clinic while the screen shows loading,
 * then emits it as application/pdf; a failure goes to the error handler and returns the screen to
 * content, not error.
 */
package protocol

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.ProtocolPdfDownloader
import ru.lordavel.lanrovex.data.network.ProtocolResponse
import app.ui.ChatViewState

suspend fun pdfClick(viewModel: ProtocolViewModel, protocol: ProtocolResponse) {
    try {
        viewModel.loadState.value = ChatViewState.Loading
        val file = withContext(Dispatchers.IO) { ProtocolPdfDownloader(viewModel.fileRepository, protocol.id, viewModel.currentClinicId).download() }
        viewModel.loadState.value = ChatViewState.Content
        viewModel.fileEvents.tryEmit(file to "application/pdf")
    } catch (e: Exception) {
        viewModel.networkErrorHandler.handle(e)
        viewModel.loadState.value = ChatViewState.Content
    }
}
