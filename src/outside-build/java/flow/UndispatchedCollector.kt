/*
 * Wraps a collector so that each emit is passed to emitUndispatched with the given context, the
 * thread-context state and a lambda that forwards to the wrapped collector.
 */
package flow

import coroutines.emitUndispatched
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.threadContextElements

internal class UndispatchedCollector<T>(
    collector: FlowCollector<T>,
    private val context: CoroutineContext,
) : FlowCollector<T> {
    /**
     * Computed once at construction and reused by every emission.
     */
    private val contextState = threadContextElements(context)
    private val emitter: suspend (T) -> Unit = { value -> collector.emit(value) }

    override suspend fun emit(value: T) {
        emitUndispatched(context, value, contextState, emitter)
    }
}
