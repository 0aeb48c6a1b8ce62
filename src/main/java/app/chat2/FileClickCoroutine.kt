package app.chat2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import model.ChatMessage

internal suspend fun ChatViewModel.onFileClick(msg: ChatMessage) {
    try {
        val it: File? = withContext(Dispatchers.IO) {
            chatFileRepository.download(msg)
        }
        // A null download result leaves fileRequests unchanged.
        if (it != null) {
            fileRequests.value = it to msg.label
        }
    } catch (e: Exception) {
        val it2 = errorMessageProvider.getMessage(e)
        // Download failures become a toast, not a call to httpErrorHandler.
        toastDispatcher.show(0, it2)
    }
}
