/*
 * Turns a call response into a local WebRTC setup on the fragment. It copies the call id, room,
 * socket endpoint and ICE servers into fragment state, then builds a peer connection factory and
 * the local audio and video tracks, and attaches them to a new peer connection. As a function of
 * CallResponse it can be passed directly as a LiveData observer, which PermissionListener does. It
 * then registers the camera capturer and a local VideoItem with the fragment, and finishes the
 * host if the call was answered from a notification.
 */
package app.call

import app.data.CallType
import app.room.VideoRoom
import app.janus.VideoItem
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.HardwareVideoEncoderFactory
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnectionFactory
import org.webrtc.SimulcastVideoEncoderFactory
import org.webrtc.SoftwareVideoEncoderFactory
import org.webrtc.SurfaceTextureHelper
import ru.taltevik.janus.network.models.CallResponse

class CallResponseHandler(private val fragment: VideoRoomFragment) : (CallResponse) -> Unit {
    override fun invoke(it: CallResponse) {
        val response = it

        with(fragment) {
            // Take info about call
            callInfoPayload = response.payload
            callId = response.callId
            room = VideoRoom(response.roomId.toLong())
            JANUS_URL = response.socketEndpoint
            // Clearing first makes a repeated response replace the ICE server list instead of
            // adding to it.
            iceServers.clear()
            iceServers += response.iceServers

            // Try to Start webrtc listeners
            surfaceTextureHelper = SurfaceTextureHelper.create(
                "CaptureThread",
                eglBaseContext
            )
            PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(requireContext())
                    .setEnableInternalTracer(true)
                    .createInitializationOptions()
            )
            // Simulcast factory below uses this hardware encoder as primary and the software one
            // as fallback; the two true flags enable Intel VP8 and H.264 High Profile.
            val encoderFactory = HardwareVideoEncoderFactory(
                eglBaseContext,
                true,
                true
            )
            val encoderFactory2 = SoftwareVideoEncoderFactory()

            val defaultVideoEncoderFactory = SimulcastVideoEncoderFactory(
                encoderFactory,
                encoderFactory2
            )

            peerConnectionFactory = PeerConnectionFactory.builder()
                .setVideoEncoderFactory(defaultVideoEncoderFactory)
                .setVideoDecoderFactory(DefaultVideoDecoderFactory(eglBaseContext))
                .setOptions(null)
                .createPeerConnectionFactory()
            val audioSource = peerConnectionFactory.createAudioSource(MediaConstraints())
            audioTrack = peerConnectionFactory.createAudioTrack(
                "101",
                audioSource
            )
            videoSource = peerConnectionFactory.createVideoSource(false)
            videoTrack = peerConnectionFactory.createVideoTrack("102", videoSource)
            // The video track is created for every call but starts disabled unless the call type
            // is Video, so audio and video calls share the same track layout.
            videoTrack?.setEnabled(callInfoPayload.callType == CallType.Video)
            videoSource.setVideoProcessor(FrameRotationProcessor(this@with))
            // When createPeerConnection returns null, audio is not enabled here and neither track
            // is added.
            createPeerConnection(peerConnectionListener)?.let {
                peerConnection = it
                audioTrack?.setEnabled(true)
                peerConnection.addTrack(audioTrack!!)
                peerConnection.addTrack(videoTrack!!)
            }
            val cameraVideoCapturer = createCameraCapturer(audioEnabled.value)
            fragment.setVideoCapturer(cameraVideoCapturer)
            val videoItem = VideoItem()
            videoItem.peerConnection = peerConnection
            videoItem.videoTrack = videoTrack
            // The local tracks are registered under displayName, which PermissionListener sets to
            // doctor or patient by call direction.
            addVideoItem(null, displayName, videoItem)
            if (answeredFromNotification) {
                fragment.finishHost()
            }
        }
    }
}
