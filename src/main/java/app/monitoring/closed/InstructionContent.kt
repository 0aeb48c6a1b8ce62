/*
 * Lays out a full-width column that scrolls with system-bar padding on the chat screen background.
 * It has a titled header and a crossfading body. The header shows state.monitoringName, with back
 * mapped to onConfirm and close to onDismiss. The body fades between values of the ChatViewState
 * passed as modifier, drawing each through contentComposable.
 */
package app.monitoring.closed

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.navigation.scrollableModifier
import app.theme.LocalChatColors
import app.ui.ChatViewState
import ru.lordavel.lanrovex.ui.theme.component.TitledSection

@Composable
fun InstructionContent(
    state: ClosedMonitoringOverviewScreenData,
    enabled: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    modifier: ChatViewState,
    onRetry: () -> Unit,
    onHelp: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(LocalChatColors.current.screenBackground)
            .scrollableModifier()
    ) {
        TitledSection(
            title = state.monitoringName,
            enabled = enabled,
            onBackClick = onConfirm,
            onCloseClick = onDismiss,
            backgroundColor = LocalChatColors.current.screenBackground
        )
        Crossfade(targetState = modifier, label = "") {
            // Uses the crossfade's own value it, not modifier, so outgoing content keeps its old
            // state while fading out.
            contentComposable(state, onHelp, onRetry)(it)
        }
    }
}
