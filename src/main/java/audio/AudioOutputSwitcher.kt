/*
 * Declares the callbacks a call screen receives when its audio becomes ready and when it is reset.
 */
package audio

/**
 * The phone's audio taken by another call and given back: the running call screen's [Listener] is
 * kept in app.audio.AudioCallbackHolder.callback.
 */
object AudioOutputSwitcher {
    interface Listener {
        fun onAudioReady()
        fun onAudioReset()
    }
}
