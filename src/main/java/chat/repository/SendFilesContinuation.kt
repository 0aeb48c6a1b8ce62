/*
 * Queues picked files as pending while the chat is not showing content, and otherwise uploads them
 * at once. Each file starts with its done flag set to false.
 */
package chat.repository

import app.chat.ChatEvent
import android.net.Uri

internal class SendFilesContinuation(private val uploader: ChatRepository, private val uris: Array<Uri>) {
    suspend operator fun invoke() = with(uploader) {
        if (state.value !is ChatEvent.Content) {
            for (uri in uris) {
                pendingFiles.add(uri to false)
            }
        } else {
            uploadFiles(uris.map { it to false }.toMutableList())
        }
    }
}
