package app.socket

import kotlinx.coroutines.flow.FlowCollector
import transport.TextFrame

internal class PingCollector(private val client: WebSocketClient): FlowCollector<Unit> {
    /**
     * A tick with no open session is skipped, not queued.
     */
    override suspend fun emit(value: Unit) {
        // Ping message terminated by the record separator character.
        client.session?.send(TextFrame.of("{\"type\":6}\u001e"))
    }
}
