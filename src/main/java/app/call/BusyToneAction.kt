/*
 * Plays the busy tone. It stops and frees the dial and ringback players, then loops the bundled
 * busy asset on the auxiliary player. A main-thread callback stops and releases that player after
 * five seconds. An IOException is only printed.
 */
package app.call

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import java.io.IOException

internal class BusyToneAction(private val viewModel: CallFragment) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        var volume = CallFragment.volumeFraction(viewModel.audioManager, 0)
        try {
            // The asset is opened before the other players are stopped, so if opening fails, the
            // dial and ringback tones keep playing.
            var fileDescriptor = viewModel.requireContext().assets.openFd("busy.mp3")
            viewModel.dialTonePlayer?.stop()
            viewModel.dialTonePlayer?.release()
            viewModel.dialTonePlayer = null
            viewModel.ringbackPlayer?.stop()
            viewModel.ringbackPlayer?.release()
            viewModel.ringbackPlayer = null
            MediaPlayer().also { viewModel.auxPlayer = it }
                .setDataSource(fileDescriptor.fileDescriptor, fileDescriptor.startOffset, fileDescriptor.length)
            viewModel.auxPlayer?.setVolume(volume, volume)
            viewModel.auxPlayer?.isLooping = true
            // Prepares synchronously, because start() is only valid on a prepared player.
            viewModel.auxPlayer?.prepare()
            viewModel.auxPlayer?.start()
            // This replaces any earlier handler reference, but callbacks that were already posted
            // are not removed here.
            viewModel.callbackHandler = Handler(Looper.getMainLooper())
            // stop the tone after the timeout
            viewModel.callbackHandler?.postDelayed({
                viewModel.auxPlayer?.stop()
                viewModel.auxPlayer?.release()
                viewModel.auxPlayer = null
            }, 5000L)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
