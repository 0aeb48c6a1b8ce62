/*
 * Renders a call purely from its parameters and reports each tap through a callback, so every
 * state change comes from the caller. Each video stream with a track gets its own
 * SurfaceViewRenderer, created once per item and track, fed by the track as a sink and released
 * when its tile leaves the composition. The controls row appears only while controlsVisible is
 * true, which the caller flips from the tap on the screen.
 */
package app.call

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.janus.VideoItem
import org.webrtc.EglBase
import org.webrtc.SurfaceViewRenderer
import ru.taltevik.core.data.network.CallInfoPayload

/**
 * The call screen: who is calling and the call's status, one tile per video stream, and the call
 * controls (answer while ringing; microphone, camera, camera switch, screen share, audio route
 * and hang-up once answered). A tap on the video shows or hides the controls.
 */
@Composable
fun CallScreen(
    eglBaseContext: EglBase.Context,
    state: CallState,
    statusText: String?,
    payload: CallInfoPayload,
    audioRoute: AudioOutputType,
    cameraEnabled: Boolean,
    controlsVisible: MutableState<Boolean>,
    screenSharing: MutableState<Boolean>,
    audioEnabled: Boolean,
    items: List<VideoItem>,
    onAnswer: () -> Unit,
    onHangUp: () -> Unit,
    onToggleMicrophone: () -> Unit,
    onToggleControls: () -> Unit,
    onToggleCamera: () -> Unit,
    onSwitchCamera: () -> Unit,
    onShareScreen: () -> Unit,
    onAudioRoute: (AudioOutputType) -> Unit,
    rotation: VideoRotation,
    incoming: Boolean,
) {
    // With no members the name is an empty string.
    val name = payload.members.firstOrNull()?.fullName.orEmpty()
    Column(Modifier.fillMaxSize().background(Color(0xFF1B1F2A)).clickable(onClick = onToggleControls)) {
        Text(name, color = Color.White, modifier = Modifier.padding(16.dp))
        // Without a status text, the enum name of state shows, e.g. RINGING.
        Text(statusText ?: state.name, color = Color(0xFFB0B8C8), modifier = Modifier.padding(horizontal = 16.dp))
        Column(Modifier.weight(1f).fillMaxWidth()) {
            // Items without a track get no tile; the rest share the column height equally through
            // weight(1f).
            items.filter { it.videoTrack != null }.forEach { item ->
                val track = item.videoTrack
                // A new item or a new track starts a fresh group, so remember builds a new
                // renderer and the old one is disposed.
                key(item, track) {
                    val context = LocalContext.current
                    // init binds the renderer to the shared EGL context; it runs once per group,
                    // not on each recomposition.
                    val view = remember { SurfaceViewRenderer(context).apply { init(eglBaseContext, null) } }
                    DisposableEffect(view) {
                        // The sink comes off before release, so the track never writes frames into
                        // a released renderer.
                        onDispose {
                            track?.removeSink(view)
                            view.release()
                        }
                    }
                    // update runs on every recomposition, so a new rotation reaches the renderer;
                    // % 360 turns 360 into 0.
                    AndroidView(
                        factory = { view },
                        update = { renderer ->
                            renderer.rotation = rotation.degrees.toFloat() % 360
                            track?.addSink(renderer)
                        },
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                    )
                }
            }
        }
        if (controlsVisible.value) {
            Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
                // Only an incoming call that still rings shows Answer; an outgoing ringing call
                // already shows the in-call controls.
                if (incoming && state == CallState.RINGING) {
                    CallButton("Принять", Color(0xFF2E9E5B), onAnswer)
                } else {
                    CallButton(if (audioEnabled) "Микрофон" else "Микрофон выкл.", Color(0xFF3A4254), onToggleMicrophone)
                    CallButton(if (cameraEnabled) "Камера" else "Камера выкл.", Color(0xFF3A4254), onToggleCamera)
                    CallButton("Сменить камеру", Color(0xFF3A4254), onSwitchCamera)
                    // While sharing, the share button is gone.
                    if (!screenSharing.value) CallButton("Экран", Color(0xFF3A4254), onShareScreen)
                    CallButton(stringResource(audioRoute.labelRes), Color(0xFF3A4254)) {
                        // Cycles to the next route and wraps: with three routes, ordinal 2 gives
                        // (2 + 1) % 3 = 0, the first route.
                        val routes = AudioOutputType.values()
                        onAudioRoute(routes[(audioRoute.ordinal + 1) % routes.size])
                    }
                }
                // Hang-up shows in both cases.
                CallButton("Завершить", Color(0xFFD64545), onHangUp)
            }
        }
    }
}

@Composable
private fun CallButton(label: String, color: Color, onClick: () -> Unit) {
    Box(contentAlignment = Alignment.Center) {
        Button(onClick = onClick, colors = ButtonDefaults.buttonColors(backgroundColor = color)) {
            Text(label, color = Color.White)
        }
    }
}
