package app.pigeon.dispatch

import app.metrics.DeviceCallback
import app.metrics.JalvenorBleManager
import app.metrics.MainThread

/** A main-thread action of the BLE manager; [kind] names the call site. */
class PigeonDispatcher(val target: Any, val kind: Int) : MainThread.Action {

    /**
     * Each pending write receives the manager's current session. The list is not cleared here.
     */
    override fun execute() {
        (target as JalvenorBleManager).pendingWrites.forEach { (it as DeviceCallback).onSession((target as JalvenorBleManager).session) }
    }
}
