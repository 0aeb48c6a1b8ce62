/*
 * Builds local chat entries for picked files, shows them at once, then uploads each file and
 * announces it in the chat. uploadFiles adds date headers and placeholder messages to the ordered
 * messagesMap, publishes a Content snapshot through state, then publishes again after each upload
 * with that file's result. Starting, refreshing, sending text and downloading are handed to
 * continuation objects that receive this instance and use its internal fields.
 */
package chat.repository

import android.content.Context
import android.net.Uri
import app.chat.mapping.ChatMessageListMapper
import app.chat.mapping.ChatMessageMapper
import app.helper.FileHelper
import app.helper.NetworkErrorHandler
import app.log.Logger2
import app.remote.api.ConsultationChatApi
import app.socket.WebSocketClient
import app.chat.ChatDateItem
import app.chat.ChatEvent
import app.chat.ChatItem
import app.chat.ChatMessage
import dates.isSameDay
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import websocket.WebSocketChatMessageDataSource
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import java.util.UUID

class ChatFileUploader(
    context: Context,
    internal val moshi: Moshi,
    webSocketClient: WebSocketClient,
    internal val networkErrorHandler: NetworkErrorHandler,
    internal val chatApiService: ConsultationChatApi,
    internal val webSocketChatMessageDataSource: WebSocketChatMessageDataSource,
    internal val messageResponseToModelMapper: ChatMessageMapper,
    internal val messagesResponseToModelMapper: ChatMessageListMapper,
    internal val chatFileRepository: ChatFileRepository,
    private val fileHelper: FileHelper
) {
    /** The user's profile id: messages of this member are the user's own. */
    internal var lastChatId: Long? = null
    /** The consultation whose chat is open. */
    internal var lastFileId: Long? = null
    /**
     * True only while the upload loop of uploadFiles runs; it is reset after the last file,
     * whether or not that file succeeded.
     */
    internal var isUploading = false

    /** Set while the system picker is open, so that returning from it does not reload the chat. */
    var isPickerOpen = false

    /**
     * Pairs of a picked file and a flag, the same shape uploadFiles takes, where true marks a file
     * that already has a message built.
     */
    internal val pendingFiles = arrayListOf<Pair<Uri, Boolean>>()
    internal var uploadJob: Job? = null
    /**
     * SupervisorJob keeps a failing child from cancelling the scope's other coroutines; children
     * start on the main thread unless they switch.
     */
    private val coroutineContext = SupervisorJob() + Dispatchers.Main
    internal val scope = CoroutineScope(coroutineContext)

    /**
     * Starts as Idle; here it is only replaced by Content snapshots.
     */
    internal val state = MutableStateFlow<ChatEvent>(ChatEvent.Idle)

    val events: StateFlow<ChatEvent> get() = state

    /**
     * Insertion order gives display order. Entries are changed in place, so this flow emits no new
     * value; screens learn of changes through state.
     */
    internal val messagesMap =
        MutableStateFlow<LinkedHashMap<String, ChatItem>>(LinkedHashMap())

    /** Follows new messages of the consultation's chat, then loads its history. */
    suspend fun launch(profileId: Long?, consultationId: Long) {
        // The start step finishes before the first refresh begins.
        StartCoroutine(this, profileId, consultationId)()
        refresh()
    }

    suspend fun refresh() = FetchChatContinuation(this)()

    suspend fun sendMessage(text: String) = SendMessageCoroutine(text, this)()

    suspend fun uploadFiles(uris: Array<Uri>) = SendFilesContinuation(this, uris)()

    /** The file of a message, downloaded to the cache; null when the download failed. */
    suspend fun download(message: ChatMessage): File? = GetFileContinuation(this, message)()

    /**
     * Same result as download.
     */
    suspend fun downloadFile(message: ChatMessage): File? = download(message)

    suspend fun uploadFiles(
        uris: MutableList<Pair<Uri, Boolean>>
    ) {
        val messages = messagesMap.value
        val uploads = ArrayList<Pair<ChatMessage, Pair<Uri, Boolean>>>()
        Logger2.info("before forEachIndexed")
        // Only entries whose flag is false get a message, so the same list passed again adds no
        // duplicates. Until the upload ends, the random id serves as both the key and the fileId.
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
                            isOwnMessage = true,
                            isSent = true,
                            date = Date(),
                            text = fileName ?: UUID.randomUUID().toString(),
                            fileId = fileId,
                            fileExtension = extension,
                            mimeType = mimeType,
                            fileSize = fileSize
                        ),
                        file
                    )
                )
                // Pair is immutable, so a new pair replaces the entry in the caller's list.
                uris[index] = Pair(file.first, true)
            }
        }
        for ((messageItem, _) in uploads) {
            // Read again for each file, so the second file of a call sees the first one as the
            // last item.
            val last = ArrayList(messages.values).lastOrNull()
            val sameDay = isSameDay(last?.date, messageItem.date)
            // A date header goes before the first message of a new day
            if (last == null || sameDay == false) {
                // Example: last item dated yesterday at 23:50 and an upload now at 00:10 add a
                // header. A second file in the same call is the same day, so it gets none.
                val headerId = UUID.randomUUID().toString()
                // Safe to force: date was set to Date() when the message was built.
                val date = messagesResponseToModelMapper.dateFormat.format(messageItem.date!!)
                messages[headerId] = ChatDateItem(date)
            }
            Logger2.info("map size before adding element= ${messages.size}")
            val id = messageItem.id
            Logger2.info("adding element with id=$id, text = ${messageItem.text}")
            messages[id] = messageItem
            Logger2.info("map size after adding element= ${messages.size}")
        }
        Logger2.info("map size after adding all ${messages.size}")
        // A copied list, so later in-place changes leave this snapshot as it is.
        state.value = ChatEvent.Content(ArrayList(messages.values))

        isUploading = true
        for ((messageItem, file) in uploads.filter { !it.second.second }) {
            // Files upload one at a time in order. The returned id is sent as a file message; an
            // Exception from either step goes to the handler and yields null.
            val uploadedFileId = try {
                val response = UploadFileContinuation(
                    messageItem.text.orEmpty(),
                    chatFileRepository,
                    file.first,
                    messageItem.fileSize,
                    messageItem.mimeType.orEmpty(),
                    lastFileId
                )()
                sendFileMessage(response)
                response
            } catch (e: Exception) {
                networkErrorHandler.handle(e)
                null
            }
            // The key stays the same, so the entry keeps its place. A failure gives isSent false
            // and fileId null.
            messages[messageItem.id] =
                messageItem.copy(isSent = uploadedFileId != null, fileId = uploadedFileId)
            state.value = ChatEvent.Content(ArrayList(messages.values))
        }
        isUploading = false
    }

    /**
     * Runs on the IO dispatcher; the caller suspends until the message is sent.
     */
    private suspend fun sendFileMessage(fileId: String) = withContext(Dispatchers.IO) {
        SendFileMessageContinuation(fileId, this@ChatFileUploader)()
    }
}
