/*
 * Supplies the fragment's peer-connection callbacks. Readiness and each local ICE candidate are
 * forwarded to janusClient under publisherHandleId. Removed candidates go straight to
 * peerConnection. Close and stream events are ignored.
 */
package app.call

import org.webrtc.IceCandidate
import org.webrtc.MediaStream

internal val VideoRoomFragment.peerConnectionListener: VideoRoomFragment.PeerListener
    get() = object : VideoRoomFragment.PeerListener {
        override fun onReady() {
            janusClient?.onPublisherReady(publisherHandleId)
        }

        override fun onIceCandidate(candidate: IceCandidate) {
            janusClient?.sendIceCandidate(publisherHandleId, candidate)
        }

        override fun onIceCandidatesRemoved(candidates: Array<IceCandidate>) {
            peerConnection.removeIceCandidates(candidates)
        }

        override fun onClosed() {}
        override fun onAddStream(stream: MediaStream) {}
    }
