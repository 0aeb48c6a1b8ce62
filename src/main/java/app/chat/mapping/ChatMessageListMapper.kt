/*
 * Turns a list of chat messages into display items in the same order. A date separator goes before
 * the first message and before each message whose day differs from the one before it. Each message
 * is then converted by the single-message mapper with the same userId.
 */
package app.chat.mapping

import app.chat.ChatDateItem
import app.chat.ChatItem
import dates.isSameDay
import ru.taltevik.core.data.network.WebSocketChatMessage
import java.text.SimpleDateFormat
import java.util.Locale

class ChatMessageListMapper(
    private val messageResponseToModelMapper: ChatMessageMapper,
) : (Long?, List<WebSocketChatMessage>) -> List<ChatItem> {

    /**
     * The month is written out in full, in the device's default locale, so separator text changes
     * with the locale.
     */
    val dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())

    override fun invoke(
        userId: Long?,
        list: List<WebSocketChatMessage>,
    ): List<ChatItem> {
        val chatItems = mutableListOf<ChatItem>()
        list.forEachIndexed { index, item ->
            val previousItem = list.getOrNull(index - 1)
            val previousItemDate = previousItem?.createdAt
            val currentItemDate = item.createdAt
            val sameDay = isSameDay(previousItemDate, currentItemDate)
            // A separator starts the list and every new day.
            if (previousItem == null || sameDay == false) {
                // A message that needs a separator but has a null createdAt throws
                // NullPointerException here.
                val dateString = dateFormat.format(currentItemDate!!)
                chatItems.add(ChatDateItem(dateString))
            }
            val chatItem = messageResponseToModelMapper(userId, item)
            chatItems.add(chatItem)
        }
        return chatItems
    }
}
