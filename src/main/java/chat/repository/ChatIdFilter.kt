/*
 * Forwards a WebSocketChatMessage downstream only when its params.consultationId equals chatId.
 */
package chat.repository

import kotlinx.coroutines.flow.FlowCollector
import ru.taltevik.core.data.network.WebSocketChatMessage

/**
 * Фильтрация потоков по ChatId
 */
class ChatIdFilter<T>(
    private val downstream: FlowCollector<T>,
    private val chatId: Long?
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val chat = (value as WebSocketChatMessage).params
        // Missing params yields null, which matches only a null chatId.
        if (chat?.consultationId == chatId) downstream.emit(value)
    }
}
