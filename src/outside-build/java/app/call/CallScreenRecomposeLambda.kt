/*
 * Captures all arguments of one callScreenContent call and replays them when invoked as a
 * (Composer, Int) function. It mirrors the callScreen holder without title and isCompact. The
 * caller's composer is passed through, and the flag words are rebuilt from the stored changed and
 * default values.
 */
package app.call

import app.call.CallUiState
import app.janus.VideoItem
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import h0.n1_2
import org.webrtc.EglBase
import ru.taltevik.core.data.network.CallInfoPayload

/**
 * Composable лямбда для контента экрана звонка.
 * Повторно вызывает [callScreenContent] с теми же аргументами.
 */
internal class CallScreenRecomposeLambda(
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
    val changed: Int,
    val default: Int,
) : (Composer, Int) -> Unit {
    /**
     * p1 is ignored, so the caller cannot change the flags sent on.
     */
    override fun invoke(
        p0: Composer,
        p1: Int
    ) {
        // changed.or(1) sets bit 0 whatever was stored, so 4 becomes 5 and 5 stays 5; default is
        // only passed through updateChangedFlags.
        callScreenContent(
            modifier = modifier,
            eglContext = eglContext,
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
            composer = p0,
            changedFlags = updateChangedFlags(changed.or(1)),
            defaultFlags = updateChangedFlags(default),
        )
    }
}
