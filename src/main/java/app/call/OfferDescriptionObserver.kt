/*
 * Puts a created SDP offer into effect: the offer is set as the local description and passed to
 * the optional callback at once, without waiting for the set to finish. LocalOfferObserver only
 * logs how that set ends, so its failure never reaches the callback. Creation failure and the
 * outer onSetFailure call onOfferFailed; with a null callback every report is skipped.
 */
package app.call

import org.webrtc.PeerConnection
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import app.log.Logger2

class OfferDescriptionObserver(private val connection: PeerConnection, private val callback: VideoRoomFragment.OfferSdpObserver?): SdpObserver {
    override fun onCreateSuccess(sdp: SessionDescription) {
        Logger2.info("createOffer onCreateSuccess $sdp")
        val localOfferDescriptionObserver = LocalOfferObserver()
        connection.setLocalDescription(localOfferDescriptionObserver, sdp)
        // Both calls happen right after creation, so the callback may get the offer before
        // setLocalDescription has completed.
        callback?.onOffer(sdp)
    }

    override fun onCreateFailure(error: String) {
        Logger2.info("createOffer onCreateFailure $error")
        callback?.onOfferFailed()
    }

    override fun onSetSuccess() {
        Logger2.info("createOffer onSetSuccess")
    }

    override fun onSetFailure(error: String) {
        Logger2.info("createOffer onSetFailure $error")
        callback?.onOfferFailed()
    }

    class LocalOfferObserver: SdpObserver {
        override fun onCreateSuccess(sdp: SessionDescription) {
            Logger2.info("setLocalDescription onCreateSuccess")
        }

        override fun onSetSuccess() {
            Logger2.info("setLocalDescription onSetSuccess")
        }

        override fun onCreateFailure(error: String) {
            Logger2.info("setLocalDescription onCreateFailure $error")
        }

        override fun onSetFailure(error: String) {
            Logger2.info("setLocalDescription onSetFailure $error")
        }
    }
}
