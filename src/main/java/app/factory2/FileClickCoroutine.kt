package app.factory2

import android.webkit.MimeTypeMap
import app.chat.ChatMessage
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the file of a clicked message and publishes it together with its MIME type;
 * any failure goes to the view model's error handler.
 */
internal class FileClickCoroutine(
    private val viewModel: ChatHistoryViewModel,
    private val item: ChatMessage
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val file = viewModel.chatRepository.downloadFile(item)
            // A null download publishes no event and reports no error.
            if (file != null) {
                viewModel.pendingEvents.value = file to (MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "*/*")
            }
        } catch (e: Exception) {
            // Every Exception from the download or the publish goes to the handler instead of
            // propagating.
            viewModel.httpErrorHandler.handle(e)
        }
    }
}
