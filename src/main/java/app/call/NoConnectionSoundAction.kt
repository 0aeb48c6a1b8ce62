/*
 * Handles a lost connection. On outgoing calls it replaces the dial and ringback tones with a
 * looping no-connection sound at half volume and schedules it to stop after six seconds. In every
 * case it then releases the fragment and finishes its host.
 */
package app.call

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import java.io.IOException

internal class NoConnectionSoundAction(private val viewModel: CallFragment) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        if (!viewModel.incomingCall) {
            // The volume is half the computed fraction; for example, 0.8 becomes 0.4.
            var volume = CallFragment.volumeFraction(viewModel.audioManager, 0) / 2
            try {
                var fd = viewModel.requireContext().assets.openFd("no_connection.mp3")
                viewModel.dialTonePlayer?.stop()
                viewModel.dialTonePlayer?.release()
                viewModel.dialTonePlayer = null
                viewModel.ringbackPlayer?.stop()
                viewModel.ringbackPlayer?.release()
                viewModel.ringbackPlayer = null
                // The sound reuses the ringback slot, so the delayed stop acts on whatever player
                // that field holds six seconds later.
                MediaPlayer().also { viewModel.ringbackPlayer = it }
                    .setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
                viewModel.ringbackPlayer?.setVolume(volume, volume)
                viewModel.ringbackPlayer?.isLooping = true
                viewModel.ringbackPlayer?.prepare()
                viewModel.ringbackPlayer?.start()
                viewModel.callbackHandler = Handler(Looper.getMainLooper())
                // stop the tone after the timeout
                viewModel.callbackHandler?.postDelayed({
                    viewModel.ringbackPlayer?.stop()
                    viewModel.ringbackPlayer?.release()
                    viewModel.ringbackPlayer = null
                }, 6000L)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // This runs for incoming calls too, and also after a failed asset load, because the catch
        // does not return.
        viewModel.release()
        viewModel.finishHost()
    }
}
