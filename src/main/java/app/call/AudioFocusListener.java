package app.call;

import android.media.AudioManager;

import functions.NoArgAction;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public final void onAudioFocusChange(int focusChange) {
        NoArgAction<String> noArgAction = VideoRoomFragment.janusUrlProvider;
    }
}
