/*
 * Implements StateFlow<Int> on SharedFlowImpl with a replay of one and drop-oldest overflow. The
 * initial value is emitted at construction, so value can always read the newest buffered entry.
 */
package flow

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.SharedFlowImpl
import kotlinx.coroutines.flow.StateFlow

internal class CounterStateFlow(
    initialValue: Int
) : SharedFlowImpl<Int>(
    1,
    Int.MAX_VALUE,
    BufferOverflow.DROP_OLDEST
), StateFlow<Int> {

    init {
        tryEmit(initialValue)
    }

    override val value: Int
        get() = synchronized(this) {
            // always at least one element
            val buffer = buffer!!
            // Reduces to head + bufferSize - 1, the newest slot, and masking with size - 1 wraps
            // it into the circular array.
            buffer[(replayIndex + (head + bufferSize - replayIndex).toInt() - 1L).toInt() and (buffer.size - 1)] as Int
        }
}
