/*
 * Groups one participant's peer connection, user id, display name, video track and renderer.
 */
package app.janus

import java.math.BigInteger
import org.webrtc.PeerConnection
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

data class VideoItem(
    var peerConnection: PeerConnection? = null,
    var userId: BigInteger? = null,
    var display: String? = null,
    var videoTrack: VideoTrack? = null,
    val surfaceViewRenderer: SurfaceViewRenderer? = null,
)
