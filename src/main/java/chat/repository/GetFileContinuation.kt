/*
 * Downloads a message's attachment while marking that message as downloading in the shared
 * messages map, publishing the list both before and after the download.
 */
package chat.repository

import app.chat.ChatEvent
import app.chat.ChatMessage
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GetFileContinuation(private val uploader: ChatRepository, private val message: ChatMessage) {
    suspend operator fun invoke(): File? {
        val file = with(uploader) {
            val messages = messagesMap.value
            with(messages) {
                // The flag set here is cleared in the also block after the download, on success
                // and on failure alike.
                put(message.id, message.copy(isDownloadedFromServer = true))
                state.value = ChatEvent.Content(ArrayList(values))
            }
            try {
                withContext(Dispatchers.IO) {
                    DownloadFileContinuation(chatFileRepository, message.fileExtension, message.fileId)()
                }
            } catch (e: Exception) {
                networkErrorHandler.handle(e)
                // Errors go to the handler, and the caller gets null instead of an exception.
                null
            }.also {
                messages.apply {
                    put(message.id, message.copy(isDownloadedFromServer = false))
                    state.value = ChatEvent.Content(ArrayList(values))
                }
            }
        }
        return file
    }
}
