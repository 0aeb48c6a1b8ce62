/*
 * Logs SDP results under a tag chosen per instance and keeps the latest created description.
 * sessionDescription starts null and changes only in onCreateSuccess.
 */
package rtc

import android.util.Log
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/**
 * An SDP observer that logs under [tag]; the call screen overrides what it acts on. The last
 * description created is kept, so [OfferRetryTask] can hand it on again.
 */
open class CustomSdpObserver(private val tag: String) : SdpObserver {

    var sessionDescription: SessionDescription? = null
        private set

    override fun onCreateSuccess(sessionDescription: SessionDescription) {
        // A subclass override that skips super never stores the description, which leaves
        // OfferRetryTask nothing to replay.
        this.sessionDescription = sessionDescription
        // Only the description's type is logged, not its SDP text.
        Log.d(tag, "onCreateSuccess() called with: sessionDescription = [${sessionDescription.type}]")
    }

    override fun onSetSuccess() {
        Log.d(tag, "onSetSuccess() called")
    }

    override fun onCreateFailure(error: String?) {
        Log.d(tag, "onCreateFailure() called with: error = [$error]")
    }

    override fun onSetFailure(error: String?) {
        Log.d(tag, "onSetFailure() called with: error = [$error]")
    }
}
