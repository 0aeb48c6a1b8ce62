package app.channel2

import app.metrics.MainThread
import app.metrics.MeasurementSession
import app.metrics.SampleListener

/** A main-thread action of a measurement session; [routeId] names the call site. */
public class PluginMessageRouter(
    val target: Any?,
    val routeId: Int
) : MainThread.Action {

    override fun execute() {
        with (target as MeasurementSession) {
            // The flag is set before listeners run, so each one already sees the session as
            // completed.
            completed = true

            for (listener in sampleListeners) {
                (listener as SampleListener).onComplete(this)
            }
        }
    }
}
