package chat.repository

import chat.model.ChatDateSeparator
import chat.model.ChatEvent
import chat.model.PendingChatMessage
import ru.taltevik.chat.data.network.chat.SendChatMessageRequest
import util.isSameDayAs
import java.util.Date
import java.util.UUID

internal class SendMessageCoroutine(
    private val chatId: String,
    private val repository: ChatRepository
) {
    suspend operator fun invoke() {
        // messageId keys the local list entry; the separate msgGuid is what the request carries.
        val messageId = UUID.randomUUID().toString()
        val messagePayloadId = UUID.randomUUID().toString()
        val chatId = repository.lastChatId
        val message = PendingChatMessage(
            id = messageId,
            isPinned = false,
            hasPendingRequest = true,
            msgGuid = messagePayloadId,
            payload = this.chatId,
            chatName = chatId,
            timeStamp = Date()
        )
        val chatItems = repository.messagesMap.value
        val lastItem = chatItems.values.lastOrNull()

        val lastDate = lastItem?.date
        val newDate = message.timeStamp
        val areDatesEqual = lastDate.isSameDayAs(newDate)

        // A date separator goes in when the list is empty or the last item falls on another day.
        // Its random key never collides with messageId.
        if (lastItem == null || areDatesEqual == false) {
            val dateSeparator = ChatDateSeparator(
                date = repository.messagesResponseMapper.dateFormat.format(newDate!!)
            )
            chatItems[UUID.randomUUID().toString()] = dateSeparator
        }

        // The pending message is shown before the network call, so the list updates at once.
        chatItems[messageId] = message
        repository.state.value = ChatEvent.Items(
            items = ArrayList(chatItems.values)
        )

        val request = SendChatMessageRequest(
            repository.lastFileId,
            message.payload,
            0,
            null,
            message.msgGuid
        )
        val response = repository.chatApiService.sendMessage(request)
        val messageResponse = repository.messageResponseMapper(repository.lastChatId, response.message)
        // The reply replaces the pending entry under the same key. If sendMessage throws, the
        // entry stays with hasPendingRequest = true.
        chatItems[messageId] = messageResponse
        repository.state.value = ChatEvent.Items(
        items = ArrayList(chatItems.values)
        )
    }
}
