/*
 * Builds the body of the ECG dialog: a header with a title and back button, and below it a
 * crossfade between a loading spinner and the ECG section, chosen by the given ChatViewState. The
 * function holds no state of its own. The caller owns every value and callback, and those for the
 * content view are passed straight to EcgSection unchanged.
 */
package app.consultation.ui

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import app.consultation.detail.FileModel
import app.model4.CommunicationMethod
import app.theme.LocalChatColors
import app.ui.ChatViewState
import ru.lordavel.lanrovex.ui.theme.component.TitledSection

@Composable
fun EcgDialogContent(
    title: String,
    loading: Boolean,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    state: ChatViewState,
    subtitle: String,
    onTextChange: (String) -> Unit,
    items: List<FileModel>,
    selected: FileModel,
    onClear: () -> Unit,
    onSelect: (FileModel) -> Unit,
    onDelete: (FileModel) -> Unit,
    detail: CommunicationMethod,
    onDetailChange: (CommunicationMethod) -> Unit,
    expanded: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    checked: Boolean,
    onTabChange: (Boolean) -> Unit,
    onConfirm: () -> Unit
) {
    // The theme colors are read once here and shared by the header background, the column
    // background and the spinner tint.
    val colors = LocalChatColors.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
    ) {
        TitledSection(
            title = title,
            showBack = true,
            onBackClick = onBack,
            color = colors.background
        )
        // The crossfade animates whenever state changes. Each branch switches on newState, not on
        // the outer state, so the content fading out keeps drawing with its own value. States
        // other than Loading and Content draw nothing.
        Crossfade(
            targetState = state
        ) { newState ->
            when (newState) {
                // The loading box fills the whole area under the header, so the spinner sits
                // centred in the space the content would take.
                ChatViewState.Loading -> Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .composed {
                            // A clickable with an empty handler and no indication takes the taps
                            // on the loading area without a ripple. It is wrapped in composed
                            // because remember needs a composition to keep the interaction source.
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = {}
                            )
                        },
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = colors.progress)
                }
                // In the Content state, every list, flag and callback goes to EcgSection as
                // received, so that section owns how they are laid out.
                ChatViewState.Content -> EcgSection(
                    items = items,
                    selected = selected,
                    onSelect = onSelect,
                    onDelete = onDelete,
                    detail = detail,
                    onDetailChange = onDetailChange,
                    expanded = expanded,
                    onCheckedChange = onCheckedChange,
                    checked = checked,
                    onTabChange = onTabChange,
                    subtitle = subtitle,
                    onTextChange = onTextChange,
                    onClear = onClear,
                    onConfirm = onConfirm
                )
                else -> Unit
            }
        }
    }
}
