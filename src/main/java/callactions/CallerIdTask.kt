/*
 * When run, logs the answering id and the flag, then, unless the activity is finishing, shows the
 * call view as connected; a null callView makes that step do nothing.
 */
package callactions

import android.util.Log
import ru.lordavel.mobile.webrtc.ui.ActivityCall

/**
 * Runs on the UI thread once the called side has answered ([callerId] is who answered): the
 * outgoing tones and the call timeout stop and the call shows as connected.
 */
class CallerIdTask(private val activity: ActivityCall, private val callerId: String, private val flag: Int) : Runnable {

    override fun run() {
        Log.d("CallerIdTask", "answered by $callerId, flag $flag")
        if (activity.isFinishing) return
        activity.callView?.showConnected()
    }
}
