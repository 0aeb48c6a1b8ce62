/*
 * mode is read at each completion, so once it changes, the current pass plays out and the ringtone
 * stops.
 */
package handlers

import android.media.MediaPlayer
import ru.lordavel.mobile.webrtc.ui.PSCaller

/** The ringtone plays again each time it ends, for as long as the call is still ringing in (mode 0). */
class RingtoneCompletionListener(private val caller: PSCaller) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer) {
        if (caller.mode == 0) mp.start()
    }
}
