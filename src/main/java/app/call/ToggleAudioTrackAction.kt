/*
 * Flips the shared audioEnabled state and applies it to the track. It does nothing while
 * audioTrack is null.
 */
package app.call

import androidx.compose.runtime.MutableState

internal val toggleAudioTrackAction: VideoRoomFragment.(MutableState<Boolean>) -> Unit = { audioEnabled ->
    if (audioTrack != null) {
        audioEnabled.value = !audioEnabled.value
        audioTrack?.setEnabled(audioEnabled.value)
    }
}
