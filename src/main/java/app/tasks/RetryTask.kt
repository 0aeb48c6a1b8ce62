/*
 * When it fires, it checks whether the manager got connected. If not, it disconnects and reports
 * the manager's device to each DeviceCallback on the main thread.
 */
package app.tasks

import app.metrics.DeviceCallback
import app.metrics.JalvenorBleManager
import app.metrics.MainThread

/**
 * The connection timeout of [manager] (posted when a connection or its retry starts, removed once
 * the device answers): the attempt is given up and the callbacks hear that the device failed.
 */
class RetryTask(val manager: JalvenorBleManager, val kind: Int) : Runnable {
    override fun run() {
        // A device that answered in time turns a late run into a no-op.
        if (manager.connected) return
        manager.disconnect()
        // Read after disconnect on the thread that runs the task, and captured by the main-thread
        // block below.
        val device = manager.deviceInfo
        MainThread.runOnMainThread {
            // Every entry of pendingWrites is cast to DeviceCallback.
            for (callback in manager.pendingWrites) {
                (callback as DeviceCallback).onDevice(device)
            }
        }
    }
}
