/*
 * Posts a chat message that carries the given string both as the message text and as the single
 * entry of a JSON payload serialized with Moshi. Each request gets a fresh random UUID.
 */
package chat.repository

import ru.taltevik.chat.data.network.chat.FilePayloadResponse
import ru.taltevik.chat.data.network.chat.SendChatMessageRequest
import java.util.UUID

internal class SendFileMessageContinuation(private val fileContent: String, private val chatRepository: ChatRepository) {
    suspend operator fun invoke() = with(chatRepository) {
        chatApiService.sendChatMessage(
            SendChatMessageRequest(
                lastFileId,
                fileContent,
                2,
                moshi.adapter(FilePayloadResponse::class.java).toJson(
                    FilePayloadResponse(listOf(fileContent))
                ),
                UUID.randomUUID().toString()
            )
        )
    }
}
