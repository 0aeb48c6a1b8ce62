/*
 * Audio focus callback that ignores the focus change it is given and only fetches a no-argument
 * function from the video room fragment's companion, without calling it.
 */
package app.call;

import android.media.AudioManager;


public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public final void onAudioFocusChange(int focusChange) {
        kotlin.jvm.functions.Function0<String> noArgAction = VideoRoomFragment.Companion.getJanusUrlOverride();
    }
}
