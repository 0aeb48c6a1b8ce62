/*
 * Sends text through chatRepository on the IO dispatcher and routes thrown exceptions to
 * httpErrorHandler.
 */
package app.chat2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChatViewModel.onSendMessageClick(text: String) {
    try {
        withContext(Dispatchers.IO) {
            chatRepository.sendMessage(text)
        }
    } catch (e: Exception) {
        httpErrorHandler.handle(e)
    }
}
