package app.pigeon.dispatch

import app.metrics.DeviceCallback
import app.metrics.JalvenorBleManager
import app.metrics.MainThread

/** A main-thread action of the BLE manager; [kind] names the call site. */
class PigeonMessageRouter(val target: Any, val kind: Int) : MainThread.Action {

    /**
     * Every pending write is told of the error. The list is not cleared here.
     */
    override fun execute() {
        (target as JalvenorBleManager).pendingWrites.forEach { (it as DeviceCallback).onError() }
    }
}
