/*
 * Puts a created SDP answer into effect and reports the result: the outer observer watches answer
 * creation, then starts setLocalDescription with a nested observer that watches that step. Only
 * when the local description has been set is the answer handed to callback.onSession. Any failure
 * while creating the answer, or while setting it locally, ends in callback.onSessionFailed; the
 * outer set callbacks only log.
 */
package app.call

import org.webrtc.PeerConnection
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import app.log.Logger2

class AnswerDescriptionObserver(private val connection: PeerConnection, private val callback: VideoRoomFragment.AnswerSdpCallback): SdpObserver {
    override fun onCreateSuccess(sdp: SessionDescription) {
        // The nested observer keeps the created sdp because onSetSuccess carries no description,
        // so this is the only way to pass the answer on once it is set.
        val localAnswerObserver = LocalAnswerObserver(callback, sdp)
        connection.setLocalDescription(localAnswerObserver, sdp)
    }

    /**
     * A failure to create the answer is logged and reported to the callback.
     */
    override fun onCreateFailure(s: String) {
        Logger2.info("createAnswer onCreateFailure $s")
        callback.onSessionFailed()
    }

    override fun onSetSuccess() {
        Logger2.info("createAnswer onSetSuccess")
    }

    override fun onSetFailure(s: String) {
        Logger2.info("createAnswer onSetFailure $s")
    }

    class LocalAnswerObserver(private val callback: VideoRoomFragment.AnswerSdpCallback, private val description: SessionDescription): SdpObserver {
        override fun onCreateSuccess(sdp: SessionDescription) {
            //no-op
        }

        /**
         * Reporting waits for this point, so the callback never sees an answer that failed to
         * become the local description.
         */
        override fun onSetSuccess() {
            Logger2.info("createAnswer setLocalDescription onSetSuccess")
            callback.onSession(description)
        }

        override fun onCreateFailure(s: String) {
            Logger2.info("createAnswer setLocalDescription onCreateFailure $s")
            callback.onSessionFailed()
        }

        override fun onSetFailure(s: String) {
            Logger2.info("createAnswer setLocalDescription onSetFailure $s")
            callback.onSessionFailed()
        }
    }
}
