/*
 * A process-wide static slot typed as Object, so readers must cast the value back.
 */
package app.audio;

/**
 * Holds the call screen's audio output listener (an audio.AudioOutputSwitcher.Listener); the
 * latest one set replaces any earlier one.
 */
public final class AudioCallbackHolder {
    public static Object callback;
}
