/*
 * Forwards a WebSocketChatMessage downstream unless its member id equals memberId, so that
 * member's messages are skipped.
 */
package chat.repository

import kotlinx.coroutines.flow.FlowCollector
import ru.taltevik.core.data.network.WebSocketChatMessage

/**
 * Фильтрация потоков по MemberId
 */
class MemberIdFilter<T>(
    private val downstream: FlowCollector<T>,
    private val memberId: Long?
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val member = (value as WebSocketChatMessage).member
        // A null member passes unless memberId is also null.
        if (member?.id != memberId) {
            downstream.emit(value)
        }
    }
}
