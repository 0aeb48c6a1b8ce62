/*
 * Hands each frame to a SurfaceViewRenderer with a rotation taken from rotation instead of the
 * frame's own, inverting it only for transposed, non-mirrored cases, and picks fill or fit scaling
 * from the frame's shape.
 */
package app.call

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoFrame
import org.webrtc.VideoSink

class MirroredRotationVideoSink(private val rotation: VideoRotation, private val coroutineScope: CoroutineScope, private val mirrored: Boolean, private val view: SurfaceViewRenderer) :
    VideoSink {
    override fun onFrame(videoFrame: VideoFrame) {
            // Same rule as FixedRotationVideoSink: 640x480 with transposed true gives fill,
            // 480x640 gives fit.
            val isFilled = videoFrame.buffer.width > videoFrame.buffer.height == rotation.transposed
            val scalingType = if (isFilled) RendererCommon.ScalingType.SCALE_ASPECT_FILL else RendererCommon.ScalingType.SCALE_ASPECT_FIT

            // The scaling type is applied on the main thread, the frame is rendered right away.
            coroutineScope.launch(Dispatchers.Main.immediate) {
                view.setScalingType(scalingType)
            }

            // Only a transposed, non-mirrored rotation is inverted, 90 giving |90 - 360| = 270;
            // otherwise subtracting 0 leaves degrees as they are.
            val _rotation = if(rotation.transposed && !mirrored) 360 else 0

            val rotationValue = kotlin.math
                .abs(rotation.degrees - _rotation)

            view.onFrame(
                VideoFrame(
                    videoFrame.buffer,
                    rotationValue,
                    videoFrame.timestampNs
                )
            )
    }
}
