/*
 * Stores every argument of one callScreen call so the same call can be replayed later as a
 * (Composer, Int) function. invoke forwards the stored values unchanged. Only the composer comes
 * from the caller, and the two flag words are rebuilt through updateChangedFlags.
 */
package app.call

import app.call.CallUiState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import h0.n1_2
import org.webrtc.EglBase
import ru.taltevik.core.data.network.CallInfoPayload
import app.janus.VideoItem

/**
 * Composable лямбда для контента экрана звонка.
 * Повторно вызывает [callScreen] с теми же аргументами.
 */
internal class CallScreenContentLambda(
    val modifier: Modifier,
    val eglContext: EglBase.Context,
    val payload: CallInfoPayload,
    val audioDevice: AudioOutputType,
    val isVideoEnabled: Boolean,
    val micMuted: n1_2<Boolean>,
    val videoMuted: n1_2<Boolean>,
    val showControls: Boolean,
    val onHangUp: () -> Unit,
    val onMute: () -> Unit,
    val onSpeakerToggle: () -> Unit,
    val onSwitchCamera: () -> Unit,
    val onToggleVideo: () -> Unit,
    val onAudioClick: () -> Unit,
    val uiState: CallUiState,
    val primaryAction: VideoItem?,
    val secondaryAction: VideoItem?,
    val title: String,
    val isCompact: Boolean,
    val changed: Int,
    val default: Int,
) : (Composer, Int) -> Unit {
    /**
     * The Int parameter is not read; the flags come only from the stored changed and default
     * values.
     */
    override fun invoke(
        p0: Composer,
        p1: Int
    ) {
        // Bit 0 is forced on in the changed flags before conversion, e.g. a stored 6 becomes 7,
        // while default goes in as stored.
        callScreen(
            modifier = modifier,
            eglContext = eglContext,
            title = title,
            payload = payload,
            audioDevice = audioDevice,
            isVideoEnabled = isVideoEnabled,
            micMuted = micMuted,
            videoMuted = videoMuted,
            showControls = showControls,
            onHangUp = onHangUp,
            onMute = onMute,
            onSpeakerToggle = onSpeakerToggle,
            onSwitchCamera = onSwitchCamera,
            onToggleVideo = onToggleVideo,
            onAudioClick = onAudioClick,
            uiState = uiState,
            primaryAction = primaryAction,
            secondaryAction = secondaryAction,
            isCompact = isCompact,
            composer = p0,
            changedFlags = updateChangedFlags(changed.or(1)),
            defaultFlags = updateChangedFlags(default),
        )
    }
}
