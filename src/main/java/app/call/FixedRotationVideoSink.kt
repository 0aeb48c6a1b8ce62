/*
 * Hands each frame to a SurfaceViewRenderer with a fixed rotation taken from rotation instead of
 * the frame's own, and picks fill or fit scaling from the frame's shape.
 */
package app.call

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoFrame
import org.webrtc.VideoSink

class FixedRotationVideoSink(private val rotation: VideoRotation, private val coroutineScope: CoroutineScope, private val view: SurfaceViewRenderer) :
    VideoSink {
    override fun onFrame(videoFrame: VideoFrame) {
        // Fill when the buffer shape agrees with transposed: 640x480 with transposed true gives
        // fill, 480x640 with transposed true gives fit.
        val isFilled = videoFrame.buffer.width > videoFrame.buffer.height == rotation.transposed
        val scalingType = if (isFilled) RendererCommon.ScalingType.SCALE_ASPECT_FILL else RendererCommon.ScalingType.SCALE_ASPECT_FIT

        // The scaling type is applied on the main thread, the frame is rendered right away.
        coroutineScope.launch(Dispatchers.Main.immediate) {
            view.setScalingType(scalingType)
        }

        // Rotation becomes |degrees - 360|: 90 gives 270, 270 gives 90, 180 stays 180 and 0 gives
        // 360.
        val rotationValue = kotlin.math
            .abs(rotation.degrees - 360)

        view.onFrame(VideoFrame(videoFrame.buffer, rotationValue, videoFrame.timestampNs))
    }
}
