/*
 * Implements every PeerConnection.Observer callback with one debug log line and nothing else, so
 * subclasses override only the events they need and keep the logging for the rest. An override
 * that skips super loses that event's log line. WebRTC invokes these callbacks from its own
 * threads, not the main thread.
 */
package rtc

import android.util.Log
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection

/** A peer connection observer that logs each event; the call screen overrides the ones it acts on. */
open class CustomPeerConnectionObserver : PeerConnection.Observer {

    /**
     * A plain JVM field with the same value for every instance, unlike CustomSdpObserver's
     * per-instance tag; Java subclasses can read it directly.
     */
    @JvmField
    val tag: String = "CustomPCObserver"

    override fun onSignalingChange(signalingState: PeerConnection.SignalingState) {
        Log.d(tag, "onSignalingChange() called with: signalingState = [$signalingState]")
    }

    override fun onIceConnectionChange(iceConnectionState: PeerConnection.IceConnectionState) {
        Log.d(tag, "onIceConnectionChange() called with: iceConnectionState = [$iceConnectionState]")
    }

    override fun onIceConnectionReceivingChange(receiving: Boolean) {
        Log.d(tag, "onIceConnectionReceivingChange() called with: receiving = [$receiving]")
    }

    override fun onIceGatheringChange(iceGatheringState: PeerConnection.IceGatheringState) {
        Log.d(tag, "onIceGatheringChange() called with: iceGatheringState = [$iceGatheringState]")
    }

    override fun onIceCandidate(iceCandidate: IceCandidate) {
        Log.d(tag, "onIceCandidate() called with: iceCandidate = [$iceCandidate]")
    }

    override fun onIceCandidatesRemoved(iceCandidates: Array<IceCandidate>) {
        // Logs only the count, since an array's own toString prints a type and a hash, not the
        // candidates.
        Log.d(tag, "onIceCandidatesRemoved() called with: iceCandidates = [${iceCandidates.size}]")
    }

    override fun onAddStream(mediaStream: MediaStream) {
        Log.d(tag, "onAddStream() called with: mediaStream = [$mediaStream]")
    }

    override fun onRemoveStream(mediaStream: MediaStream) {
        Log.d(tag, "onRemoveStream() called with: mediaStream = [$mediaStream]")
    }

    override fun onDataChannel(dataChannel: DataChannel) {
        Log.d(tag, "onDataChannel() called with: dataChannel = [$dataChannel]")
    }

    override fun onRenegotiationNeeded() {
        Log.d(tag, "onRenegotiationNeeded() called")
    }
}
