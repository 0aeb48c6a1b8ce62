/*
 * Listens to the chat web socket and merges each incoming message into the shared messagesMap,
 * publishing state after each one. Values pass through ChatIdFilter, then MemberIdFilter, then a
 * collector that maps them and loads file details on the IO dispatcher for messages that carry a
 * file. invoke only launches the job in repository.scope and returns; a later call cancels the
 * earlier job before it starts its own.
 */
package chat.repository

import app.chat.ChatEvent
import app.chat.ChatMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import ru.taltevik.core.data.network.WebSocketChatMessage

internal class StartCoroutine(
    private val repository: ChatRepository,
    private val userId: Long?,
    private val chatId: Long?
) {
    suspend operator fun invoke() {
        // userId is stored as lastChatId and chatId as lastFileId, and SendMessageCoroutine later
        // reads both when sending.
        repository.lastChatId = userId
        repository.lastFileId = chatId
        // Cancelling first keeps one collector alive, so repeated starts do not handle each
        // message twice.
        repository.uploadJob?.cancel()
        repository.uploadJob = repository.scope.launch {
            repository.webSocketChatMessageDataSource.flow.collect(
                ChatIdFilter(
                    MemberIdFilter(
                        FlowCollector<WebSocketChatMessage> { rawMessage ->
                            // Маппим в domain-модель
                            val rawMessageResponse = repository.messageResponseToModelMapper(userId, rawMessage)

                            val messageItem = if (rawMessageResponse is ChatMessage && rawMessageResponse.fileId != null) {
                                try {
                                    // Загружаем информацию о файле с обработкой ошибок
                                    val fileInfo = withContext(Dispatchers.IO) {
                                        FileInfoListContinuation(
                                            repository.chatFileRepository,
                                            listOf(rawMessageResponse.fileId),
                                        )()
                                    }.firstOrNull { rawMessageResponse.fileId == it.id }
                                    // В случае успешной загрузки создаём полноценный объект с файлом
                                    rawMessageResponse.copy(
                                        fileName = fileInfo?.name,
                                        fileExtension = fileInfo?.extension,
                                        fileSize = fileInfo?.size,
                                        isUploaded = fileInfo?.isUploaded
                                    )
                                } catch (e: Exception) {
                                    // On failure the error is reported and the message is shown
                                    // without file details.
                                    repository.networkErrorHandler.handle(e)
                                    rawMessageResponse
                                }
                            } else {
                                rawMessageResponse
                            }
                            val chatItems = repository.messagesMap.value
                            // Entries are keyed by message id, so a message that arrives again
                            // overwrites its entry instead of adding a second one.
                            chatItems[rawMessageResponse.id] = messageItem
                            repository.state.value = ChatEvent.Content(
                                items = ArrayList(chatItems.values)
                            )
                        },
                        memberId = userId
                    ),
                    chatId = chatId
                )
            )

        }
    }
}
