/*
 * Sends one outgoing chat message with optimistic display: a pending entry is shown first, then
 * replaced by the mapped server reply. Both steps change the shared messagesMap in place and
 * publish state as a fresh ArrayList of its values, so the map's iteration order becomes the list
 * order.
 */
package chat.repository

import app.chat.ChatDateItem
import app.chat.ChatEvent
import app.chat.ChatMessage
import dates.isSameDay
import ru.taltevik.chat.data.network.chat.SendChatMessageRequest
import java.util.Date
import java.util.UUID

internal class SendMessageCoroutine(
    private val chatId: String,
    private val repository: ChatRepository
) {
    suspend operator fun invoke() {
        // messageId keys the local entry so that the reply can overwrite it later;
        // messagePayloadId is sent separately in the request.
        val messageId = UUID.randomUUID().toString()
        val messagePayloadId = UUID.randomUUID().toString()
        val chatId = repository.lastChatId
        val message = ChatMessage(
            id = messageId,
            isOwnMessage = true,
            isSent = false,
            text = this.chatId,
            date = Date()
        )
        val chatItems = repository.messagesMap.value
        val lastItem = chatItems.values.lastOrNull()

        val lastDate = lastItem?.date
        val newDate = message.date
        val areDatesEqual = isSameDay(lastDate, newDate)

        // A date separator is added for an empty chat or when the last item falls on another day:
        // with the last message from yesterday and this one from today, the separator goes in
        // before the message.
        if (lastItem == null || areDatesEqual == false) {
            val dateSeparator = ChatDateItem(
                repository.messagesResponseToModelMapper.dateFormat.format(newDate!!)
            )
            chatItems[UUID.randomUUID().toString()] = dateSeparator
        }

        chatItems[messageId] = message
        repository.state.value = ChatEvent.Content(
            items = ArrayList(chatItems.values)
        )

        val request = SendChatMessageRequest(
            repository.lastFileId,
            message.text,
            0,
            null,
            messagePayloadId
        )
        val response = repository.chatApiService.sendChatMessage(request)
        val messageResponse = repository.messageResponseToModelMapper(repository.lastChatId, response.data)
        // The reply replaces the pending entry under the same key. If sendMessage throws, the
        // entry stays with isSent = false.
        chatItems[messageId] = messageResponse
        repository.state.value = ChatEvent.Content(
        items = ArrayList(chatItems.values)
        )
    }
}
