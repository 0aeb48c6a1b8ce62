package app.plugin

import app.metrics.DeviceCallback
import app.metrics.JalvenorBleManager
import app.metrics.MainThread
import app.metrics.MeasurementSession
import app.metrics.SessionObserver

// [kind] selects what this main-thread action refreshes.
class PluginRouter(val t: Any?, val kind: Int) : MainThread.Action {

    override fun execute() {
        when (kind) {
            // Kind 5 tells the session's completion observers the command finished; every other kind (missing Bluetooth permission) fails the pending device callbacks.
            5 -> for (observer in (t as MeasurementSession).completionListeners) {
                (observer as SessionObserver).onFinish()
            }
            else -> for (entry in (t as JalvenorBleManager).pendingWrites) {
                (entry as DeviceCallback).onError()
            }
        }
    }
}
