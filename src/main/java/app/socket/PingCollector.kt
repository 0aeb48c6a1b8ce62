package app.socket

import kotlinx.coroutines.flow.FlowCollector

internal class PingCollector(private val client: WebSocketClient): FlowCollector<Unit> {
    /**
     * A tick with no open session is skipped, not queued.
     */
    override suspend fun emit(value: Unit) {
        // Ping message terminated by the record separator character.
        client.socket?.sendText("{\"type\":6}\u001e")
    }
}
