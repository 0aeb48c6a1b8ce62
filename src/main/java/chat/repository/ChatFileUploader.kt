package chat.repository

import android.content.Context
import android.net.Uri
import app.ble.WebSocketChatMessageDataSource
import app.chat.mapping.ChatMessageListMapper
import app.chat.mapping.ChatMessageMapper
import app.helper.FileHelper
import app.helper.NetworkErrorHandler
import app.log.Logger2
import app.remote.api.ConsultationChatApi
import app.socket.WebSocketClient
import chat.model.ChatDateItem
import chat.model.ChatEvent
import chat.model.ChatItem
import chat.model.ChatMessage
import chat.util.isSameDay
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import java.util.UUID

class ChatFileUploader(
    context: Context,
    private val moshi: Moshi,
    webSocketClient: WebSocketClient,
    private val networkErrorHandler: NetworkErrorHandler,
    private val chatApiService: ConsultationChatApi,
    private val webSocketChatMessageDataSource: WebSocketChatMessageDataSource,
    private val messageResponseToModelMapper: ChatMessageMapper,
    private val messagesResponseToModelMapper: ChatMessageListMapper,
    private val chatFileRepository: ChatFileRepository,
    private val fileHelper: FileHelper
) {
    private var lastChatId: Long? = null
    private var lastFileId: Long? = null
    private var isUploading = false

    private val pendingFiles = arrayListOf<Uri>()
    private var uploadJob: Job? = null
    private val coroutineContext = SupervisorJob() + Dispatchers.Main
    private val scope = CoroutineScope(coroutineContext)

    val chatSocketState = MutableStateFlow<ChatEvent>(ChatEvent.Idle)

    private val messagesMap =
        MutableStateFlow<LinkedHashMap<String, ChatItem>>(LinkedHashMap())


    suspend fun uploadFiles(
        uris: ArrayList<Pair<Uri, Boolean>>
    ) {
        // This is the live map held by messagesMap, and it is edited in place.
        val messages = messagesMap.value
        val uploads = ArrayList<Pair<ChatMessage, Pair<Uri, Boolean>>>()
        Logger2.info("before forEachIndexed")
        uris.forEachIndexed { index, file ->
            if (!file.second) {
                val fileId = UUID.randomUUID().toString()
                Logger2.info("id = $fileId")

                val fileName = fileHelper.getFileName(file.first)
                val extension = fileHelper.getFileExtension(file.first)
                val mimeType = fileHelper.getMimeType(file.first)
                val fileSize = fileHelper.getFileSize(file.first)
                uploads.add(
                    Pair(
                        ChatMessage(
                            id = fileId,
                            isSent = true,
                            localId = fileId,
                            chatId = lastChatId,
                            timestamp = Date(),
                            text = fileName ?: UUID.randomUUID().toString(),
                            fileId = fileId,
                            extension = extension,
                            mimeType = mimeType,
                            fileSize = fileSize
                        ),
                        file
                    )
                )
                // Flags the entry in the caller's list, so a later call with the same list skips
                // this Uri instead of queueing it twice.
                uris[index] = Pair(file.first, true)
            }
        }
        for ((messageItem, _) in uploads) {
            // Reads the tail on every pass, including items added in this loop, so only one header
            // is added per new day.
            val last = ArrayList(messages.values).lastOrNull()
            val sameDay = isSameDay(last?.timestamp, messageItem.timestamp)
            // A date header goes before the first message of a new day
            if (last == null || sameDay == false) {
                val headerId = UUID.randomUUID().toString()
                // Safe to force: timestamp was set to Date() when the message was built.
                val date = messagesResponseToModelMapper.dateFormat.format(messageItem.timestamp!!)
                messages[headerId] = ChatDateItem(date)
            }
            Logger2.info("map size before adding element= ${messages.size}")
            val id = messageItem.id
            Logger2.info("adding element with id=$id, text = ${messageItem.text}")
            messages[id] = messageItem
            Logger2.info("map size after adding element= ${messages.size}")
        }
        Logger2.info("map size after adding all ${messages.size}")
        // Emits a copy so collectors see the local messages before any upload starts.
        chatSocketState.value = ChatEvent.Loaded(ArrayList(messages.values))

        // The pairs in uploads are the ones captured before the flag was set, so their flag is
        // still false here.
        for ((messageItem, file) in uploads.filter { !it.second.second }) {
            val uploadedFileId = try {
                val response = chatFileRepository.uploadFile(
                    messageItem.text,
                    file.first,
                    messageItem.fileSize,
                    messageItem.mimeType,
                    lastFileId
                )
                // Inside the try, so a failed socket send also marks the message as not sent, even
                // after a successful upload.
                sendFileMessage(response)
                response
            } catch (e: Exception) {
                networkErrorHandler.handle(e)
                null
            }
            // Reassigning an existing key keeps its position in the LinkedHashMap, so the message
            // stays where it was placed. On failure it stays in the list with isSent false and a
            // null fileId.
            messages[messageItem.id] =
                messageItem.copy(isSent = uploadedFileId != null, fileId = uploadedFileId)
            chatSocketState.value = ChatEvent.Loaded(ArrayList(messages.values))
        }
    }

    /**
     * Runs on IO because the caller's scope uses the main dispatcher.
     */
    private suspend fun sendFileMessage(fileId: String) = withContext(Dispatchers.IO) {
        webSocketChatMessageDataSource.sendFileMessage(fileId)
    }
}
