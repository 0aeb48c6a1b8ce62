/*
 * Sends one ping through PingCollector on each intervalFlow tick.
 */
package app.socket

import app.helper.intervalFlow

internal suspend fun startPing(client: WebSocketClient) {
    intervalFlow(1_000, 15_000)
            .collect(PingCollector(client))
}
