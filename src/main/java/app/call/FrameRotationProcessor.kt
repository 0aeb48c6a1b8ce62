/*
 * Sits between the capturer and the WebRTC sink and re-stamps each frame's rotation from the UI
 * rotation state. Frames from screen capture pass through with their own rotation.
 */
package app.call

import org.webrtc.ScreenCapturerAndroid
import org.webrtc.VideoFrame
import org.webrtc.VideoProcessor
import org.webrtc.VideoSink

public class FrameRotationProcessor(private val viewModel: CallFragment) : VideoProcessor {
    /**
     * Receives the rewritten frames; until setSink is given a sink, frames are dropped.
     */
    private var videoSink: VideoSink? = null

    public override fun setSink(videoSink: VideoSink?) {
        this.videoSink = videoSink
    }

    public override fun onCapturerStarted(success: Boolean) {}

    public override fun onCapturerStopped() {}

    /**
     * Apply rotation to frame based on UI state.
     */
    public override fun onFrameCaptured(frame: VideoFrame?) {
        if (frame == null) {
            return
        }
        var videoCapturer = viewModel.videoCapturer
        var i = if (videoCapturer is ScreenCapturerAndroid) {
            frame.rotation
        } else if (frame.rotation == 270) {
            when (viewModel.rotation.value.ordinal) {
                0 -> 270
                1 -> 180
                2 -> 90
                3 -> 0
                else -> {
                    throw NoWhenBranchMatchedException()
                }
            }
        } else {
            when (viewModel.rotation.value.ordinal) {
                0 -> 90
                1 -> 180
                2 -> 270
                3 -> 0
                else -> {
                    throw NoWhenBranchMatchedException()
                }
            }
        }
        // The buffer and timestamp are reused, and only the rotation changes.
        var videoFrame = VideoFrame(frame.buffer, i, frame.timestampNs)
        videoSink?.onFrame(videoFrame)
    }
}
