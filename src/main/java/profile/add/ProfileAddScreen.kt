/*
 * Draws the add-profile screen as a full-size column holding a titled header above content that
 * crossfades whenever the view state changes. The class keeps no state of its own: every value and
 * callback comes from the constructor and is handed straight to TitledSection or ProfileAddContent
 * on each invoke.
 */
package profile.add

import androidx.compose.runtime.Composable
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.ChatViewState
import app.theme.LocalChatColors
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import java.util.Date

class ProfileAddScreen(
    private val enabled: Boolean,
    private val onBack: () -> Unit,
    private val onSubmit: () -> Unit,
    private val step: Int,
    private val state: ChatViewState,
    private val items: List<NameInputItem>,
    private val onItemClick: (NameInputType, String) -> Unit,
    private val flag: Boolean?,
    private val onValueChange: (Boolean) -> Unit,
    private val date: Date?,
    private val onCancel: () -> Unit,
    private val onConfirmAll: () -> Unit
) {

    @Composable
    operator fun invoke() {
        // Colors are read from a composition local, so the theme provided above this screen sets
        // the background of both the column and the header.
        val colors = LocalChatColors.current
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TitledSection(
                title = stringResource(R.string.profile_add_title),
                enabled = enabled,
                onBackClick = onBack,
                onCloseClick = onSubmit,
                backgroundColor = colors.background
            )
            // Crossfade keys on state, and the lambda uses its own state parameter, so the
            // outgoing content keeps showing the old state while it fades.
            Crossfade(targetState = state) { state ->
                ProfileAddContent(
                    items = items,
                    onSelect = onItemClick,
                    selected = flag,
                    onCheckedChange = onValueChange,
                    date = date,
                    onConfirm = onCancel,
                    onDismiss = onConfirmAll
                ).invoke(state = state)
            }
        }
    }
}
