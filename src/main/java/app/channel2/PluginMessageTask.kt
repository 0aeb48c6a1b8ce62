package app.channel2

import app.metrics.MainThread
import app.metrics.MeasurementSession
import app.metrics.ProtocolListener

/** A main-thread action of a measurement session; [routeId] names the call site. */
public class PluginMessageTask(
    val target: Any?,
    val routeId: Int
) : MainThread.Action {

    override fun execute() {
        with (target as MeasurementSession) {
            // Each listener receives the session itself. No state is changed before notifying.
            for (listener in listeners) {
                (listener as ProtocolListener).onStart(this)
            }
        }
    }
}
