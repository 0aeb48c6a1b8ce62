/*
 * A Runnable that turns on the remote audio tracks and, for video calls, attaches the first video
 * track to the remote view.
 */
package streams

import org.webrtc.MediaStream
import ru.lordavel.mobile.webrtc.ui.ActivityCall

/** Plays the other side's stream: its audio, and in a video call its first video track in the remote view. */
class AddStreamTask(private val activity: ActivityCall, private val mediaStream: MediaStream) : Runnable {

    override fun run() {
        mediaStream.audioTracks.forEach { it.setEnabled(true) }
        if (activity.isVideoCall()) {
            // Without a remote view only the audio is played.
            val remoteView = activity.remoteVideoView ?: return
            mediaStream.videoTracks.firstOrNull()?.addSink(remoteView)
        }
    }
}
