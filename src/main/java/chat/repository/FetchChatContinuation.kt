/*
 * Loads the chat's messages, adds size, name, extension and upload status to file messages from a
 * file-info request, and publishes them through the repository's messagesMap and state. While an
 * upload is running it fetches nothing and instead resumes pending files not yet marked done. A
 * failure of only the file-info step goes to the error handler and the plain messages are still
 * shown; any other failure sets Error.
 */
package chat.repository

import app.chat.ChatEvent
import app.chat.ChatItem
import app.chat.ChatMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FetchChatContinuation(private val uploader: ChatRepository) {
    suspend operator fun invoke() {
        // Returning early stops overlapping calls from issuing a second request.
        if (uploader.state.value == ChatEvent.Loading) return
        with(uploader) {
            try {
                if (isUploading) {
                    pendingFiles.apply {
                        if (isNotEmpty() && any { !it.second }) {
                            uploader.uploadFiles(this)
                        }
                    }
                    return
                }
                state.value = ChatEvent.Loading
                val chatsResponse = chatApiService.listChatMessages(lastFileId)
                val chatResponse = messagesResponseToModelMapper(lastChatId, chatsResponse.data)
                // Insertion order keeps the server's order, and replacing entries by id below does
                // not reorder them.
                val chatResponseMap = LinkedHashMap<String, ChatItem>(chatResponse.associateBy { it.id })

                val chatResponseList = chatResponse.filterIsInstance<ChatMessage>()
                val fileIds = chatResponseList.mapNotNull { it.fileId }
                try {
                    val files = withContext(Dispatchers.IO) {
                        FileInfoListContinuation(chatFileRepository, fileIds)()
                    }
                    for (file in files) {
                        // Only the first message carrying that file id is updated.
                        val chatMessage = chatResponseList.firstOrNull { it.fileId == file.id } ?: continue
                        chatResponseMap[chatMessage.id] = chatMessage.copy(
                            fileSize = file.size,
                            fileExtension = file.extension,
                            fileName = file.name,
                            isUploaded = file.isUploaded
                        )
                    }
                } catch (e: Exception) {
                    networkErrorHandler.handle(e)
                }
                messagesMap.value = chatResponseMap
                state.value = ChatEvent.Content(ArrayList(chatResponseMap.values))
            } catch (e: Exception) {
                state.value = ChatEvent.Error(networkErrorHandler.handle(e))
            }
        }
    }
}
