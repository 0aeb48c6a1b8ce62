/*
 * The new state is the opposite of the view's current selection. Mode 0 stores it as the selection
 * and turns the local audio track off while it is true; mode 1 hands it to the system speakerphone
 * and the caller; other modes do nothing.
 */
package callactions

import android.content.Context
import android.media.AudioManager
import android.view.View
import ru.lordavel.mobile.webrtc.ui.ActivityCall
import ru.lordavel.mobile.webrtc.ui.PSCaller

/**
 * The call view's two toggles. Mode 0, the microphone: selected means muted, and the local audio
 * track is turned off. Mode 1, the loudspeaker: selected means on.
 */
class CallerClickListener(private val caller: PSCaller, private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val on = !v.isSelected
        when (mode) {
            0 -> {
                v.isSelected = on
                // The as? cast gives null when the listener is no ActivityCall.CallerAdapter, and
                // the track is then left as it is.
                val activity = (caller.listener as? ActivityCall.CallerAdapter)?.activity
                activity?.localAudioTrack?.setEnabled(!on)
            }
            1 -> {
                val audioManager = caller.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audioManager.isSpeakerphoneOn = on
                caller.setLoudSpeakerEnabled(on)
            }
        }
    }
}
