/*
 * run branches once on the flag; flags not handled by any case do nothing. The connected case
 * stores in the activity's timeoutTimer field a daemon timer that adds 1000 ms to callDuration
 * every second and posts the total to the view on the UI thread.
 */
package callactions

import java.util.Timer
import kotlin.concurrent.timer
import ru.lordavel.mobile.webrtc.ui.ActivityCall

/**
 * A change of the peer connection's state, shown on the UI thread.
 * 0 ([ActivityCall.DEFAULT_FLAG], calling side lost the connection): a new offer goes out as ResendOffer;
 * 1 (disconnected or failed): the "connection lost" notice;
 * 2 (connected): the connected state, and the call's duration counts each second;
 * 3 (closed): the duration stops.
 */
class ConnectionStateTask(private val activity: ActivityCall, private val flag: Int) : Runnable {

    override fun run() {
        when (flag) {
            ActivityCall.DEFAULT_FLAG -> {
                activity.shouldResendOffer = true
                activity.startCall()
            }
            1 -> activity.callView?.showLostConnection()
            2 -> {
                activity.callView?.showConnected()
                // Runs before the field is overwritten, so the timer held until now is handed to
                // cancelTimeoutTimer instead of being lost.
                ActivityCall.cancelTimeoutTimer(activity)
                activity.timeoutTimer = startDurationTimer()
            }
            3 -> ActivityCall.cancelTimeoutTimer(activity)
        }
    }

    private fun startDurationTimer(): Timer = timer("callDuration", daemon = true, initialDelay = 1000L, period = 1000L) {
        activity.callDuration += 1000L
        // Copied to a local before posting, so the view shows this tick's total even if the next
        // tick changes callDuration first.
        val duration = activity.callDuration
        activity.runOnUiThread { activity.callView?.setTimer(duration) }
    }
}
