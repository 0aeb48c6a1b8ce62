package app.channel2

import app.metrics.MainThread
import app.metrics.ProtocolListener
import app.metrics.StopState

/** A main-thread action of a stopping measurement; [routeId] names the call site. */
public class PluginMessageListener(
    val target: Any?,
    val routeId: Int
) : MainThread.Action {

    override fun execute() {
        with (target as StopState) {
            // Listeners are handed the session, not the StopState holding it.
            session.also {
                for (listener in it.listeners) {
                    (listener as ProtocolListener).onStop(it)
                }
            }
        }
    }
}
