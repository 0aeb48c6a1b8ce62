/*
 * Streams every raw websocket line into the activity's log overlay for as long as the collecting
 * coroutine runs.
 */
package app.sockets

import ru.lordavel.lanrovex.ui.AppActivity

/** Appends every line the websocket client logs to the socket log overlay. */
class SocketLogsCollector(private val activity: AppActivity) {
    /**
     * Suspends until the flow completes or the calling coroutine is cancelled; each line touches a
     * view, so it has to be collected on the main thread.
     */
    suspend fun collect() {
        activity.webSocketClient.webSocketRawFlow.flow.collect { line ->
            activity.binding.socketLogs.append(line)
        }
    }
}
