package app.socket

import app.helper.IntervalFlow

internal suspend fun startPing(client: WebSocketClient) {
    // Each emitted tick sends one ping; this suspends while collection runs.
    IntervalFlow(1_000, 15_000)
            .collect(PingCollector(client))
}
