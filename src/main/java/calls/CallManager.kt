/*
 * One shared instance acts on the ActivityCall it is given (call) or the one SignalingClient holds
 * (endCall). call stores the new call id and type, drops the old peer connection and builds a new
 * one before startCall.
 */
package calls

import ru.lordavel.mobile.webrtc.ui.ActivityCall
import signaling.SignalingClient

/**
 * Places and ends attempts of the legacy peer-to-peer call on the call screen: [call] dials again
 * (its recall button), [endCall] ends the attempt the line was busy for.
 */
class CallManager private constructor() {

    /** Dials [callId] again: the old peer connection goes, a new one sends a new first offer. */
    fun call(activity: ActivityCall, callId: String?, callType: String?) {
        activity.callId = callId
        activity.callType = callType
        // Cleared so this startCall is not taken as the resend path that ConnectionStateTask sets
        // up.
        activity.shouldResendOffer = false
        activity.peerConnection?.close()
        // The factory is built only when missing, so repeated recalls reuse it.
        if (activity.peerConnectionFactory == null) activity.initWebRtc()
        activity.createPeerConnection2()
        activity.startCall()
    }

    /** Closes the peer connection of the call screen now signaling; the screen stays for a recall. */
    fun endCall() {
        // Does nothing when SignalingClient holds no activity.
        val activity = SignalingClient.getInstance().activity ?: return
        activity.peerConnection?.close()
        // With the field null, a later call finds nothing to close and skips the close.
        activity.peerConnection = null
    }

    companion object {
        private val instance = CallManager()

        @JvmStatic
        fun getInstance(): CallManager = instance
    }
}
