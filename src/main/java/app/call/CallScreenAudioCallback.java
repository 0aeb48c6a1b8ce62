/*
 * Handles audio output switcher events for the video room fragment. On a reset, or when audio
 * becomes ready on a Xiaomi device, it starts the call timeout, releases the fragment and finishes
 * its host, in that order. When audio becomes ready on any other device it sets a stream volume
 * instead.
 */
package app.call;

import android.os.Build;

import audio.AudioOutputSwitcher;

public final class CallScreenAudioCallback implements AudioOutputSwitcher.Listener {
    public final VideoRoomFragment activity;

    public CallScreenAudioCallback(VideoRoomFragment videoRoomFragment) {
        this.activity = videoRoomFragment;
    }

    @Override
    public final void onAudioReady() {
        boolean isXiaomi;
        String str = Build.MANUFACTURER;
        // The comparison ignores case, so "Xiaomi" and "XIAOMI" also match.
        isXiaomi = kotlin.text.StringsKt.equals(str, "xiaomi", true);
        if (isXiaomi) {
            this.activity.startCallTimeout();
            this.activity.release();
            this.activity.finishHost();
            return;
        }
        this.activity.getAudioManager().setStreamVolume(2, 1, 6);
    }

    @Override
    public final void onAudioReset() {
        this.activity.startCallTimeout();
        this.activity.release();
        this.activity.finishHost();
    }
}
