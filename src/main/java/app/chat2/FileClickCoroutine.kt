/*
 * Downloads a chat message's attachment on the IO dispatcher and publishes the file with its name
 * through fileRequests; thrown exceptions become a toast instead.
 */
package app.chat2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import app.chat.ChatMessage

internal suspend fun ChatViewModel.onFileClick(msg: ChatMessage) {
    try {
        val it: File? = withContext(Dispatchers.IO) {
            chatRepository.download(msg)
        }
        // A null download result publishes nothing and shows no toast.
        if (it != null) {
            fileRequests.value = it to msg.fileName.orEmpty()
        }
    } catch (e: Exception) {
        val it2 = networkErrorHandler.handle(e)
        toastDispatcher.show(0, it2)
    }
}
