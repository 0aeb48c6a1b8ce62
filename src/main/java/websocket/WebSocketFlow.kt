/*
 * Holds one hot stream per instance. Publisher hands values to the shared flow without suspending,
 * and collectors get only what arrives while they collect.
 */
package websocket

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * One stream of websocket events: WebSocketClient publishes each decoded event of its type, the
 * view models and screens collect [flow]. Events are not replayed to later collectors.
 */
open class WebSocketFlow<T> {

    /**
     * The flow has no replay and 64 extra slots. With no collector, tryEmit drops the value. When
     * a collector is already 64 values behind, tryEmit returns false and that value is not
     * delivered.
     */
    val flow = MutableSharedFlow<T>(extraBufferCapacity = 64)

    val publisher = Publisher()

    inner class Publisher {
        fun publish(value: T) {
            flow.tryEmit(value)
        }
    }
}
