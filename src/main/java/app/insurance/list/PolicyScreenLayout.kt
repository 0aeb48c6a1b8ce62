/*
 * A composable frame with a title row on top and, below it, one of three bodies chosen by the chat
 * view state. The caller decides whether the back and close icons appear and supplies their
 * clicks. The list itself arrives as the content slot, so this frame knows nothing of policies.
 */
package app.insurance.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalChatColors
import app.ui.ChatViewState
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ErrorState

/**
 * The policy list's frame: a title bar (back while the sheet holds more screens, close while it is
 * expanded), then a spinner, the error with a retry, or [content].
 */
@Composable
fun Layout(
    isExpanded: Boolean,
    backEnabled: Boolean,
    onCloseClick: () -> Unit,
    onBackClick: () -> Unit,
    viewState: ChatViewState,
    onReconnectClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The column fills the screen and takes its background from the theme's chat colours, so all
    // three bodies share one backdrop.
    Column(Modifier.fillMaxSize().background(LocalChatColors.current.background)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Both icons pass a null content description, and each appears only under its own
            // flag.
            if (backEnabled) {
                IconButton(onClick = onBackClick) { Icon(Icons.Default.ArrowBack, contentDescription = null) }
            }
            // A weight of 1f gives the title all the width the icons leave, so close stays at the
            // right edge whether or not back is shown.
            Text(
                stringResource(R.string.insurance_title),
                Modifier.weight(1f).padding(horizontal = 8.dp),
                color = LocalChatColors.current.onSurface,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
            if (isExpanded) {
                IconButton(onClick = onCloseClick) { Icon(Icons.Default.Close, contentDescription = null) }
            }
        }
        // Only Loading and Error replace the content. Every other state, Ready for example, shows
        // content.
        when (viewState) {
            ChatViewState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = LocalChatColors.current.primary)
            }
            ChatViewState.Error -> ErrorState(onUpdateClick = onReconnectClick)
            else -> content()
        }
    }
}
