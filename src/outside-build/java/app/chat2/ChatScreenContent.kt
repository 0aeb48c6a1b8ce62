/*
 * Builds the chat screen as a column. A titled header shows a loading state while sending, and a
 * consultation scaffold crossfades whenever the consultation changes. Every user event is passed
 * up through the callback parameters, so the composable holds only one piece of local state. That
 * state is a flag that opens a call dialog in an action sheet. The scaffold sets the flag, and
 * dismissing the sheet clears it.
 */
package app.chat2

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.chat.ChatItem
import app.chat.ChatMessage
import app.consultation.Consultation
import app.dialogs.actionSheet
import app.theme.LocalChatColors
import app.ui.ChatViewState
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.TitledSection

@Composable
fun ChatScreenContent(
    uiState: ChatViewState,
    isSending: Boolean,
    consultation: Consultation?,
    messages: List<ChatItem>,
    inputText: String,
    isImeVisible: Boolean,
    onTextChange: (String) -> Unit,
    onSendClick: () -> Unit,
    onCancelClick: () -> Unit,
    onRetryClick: () -> Unit,
    onAttachClick: () -> Unit,
    onCameraClick: () -> Unit,
    onSelectImageClick: () -> Unit,
    onCallClick: () -> Unit,
    onReportClick: () -> Unit,
    onCloseClick: () -> Unit,
    onMessageAction: (ChatMessage) -> Unit = {}
) {
    val palette = LocalChatColors.current.background
    // Local to this composition. It is true while the call sheet is open and is reset by the
    // sheet's onDismiss.
    val heightLimitation = remember { mutableStateOf(false) }

    val baseModifier = Modifier
        .fillMaxWidth()
        .background(palette)
        .then(if (isImeVisible) Modifier else Modifier.imePadding())

    Column(modifier = baseModifier) {
        // A tap on the header triggers onAttachClick and a long press triggers onCameraClick.
        // isSending drives its loading indicator.
        TitledSection(
            modifier = Modifier.fillMaxWidth(),
            title = stringResource(id = R.string.chat_title),
            isLoading = isSending,
            onClick = onAttachClick,
            onLongClick = onCameraClick,
            background = palette,
        )
        // The animation runs whenever the consultation reference changes, including changes to or
        // from null, so the scaffold must handle a null consultation.
        Crossfade(targetState = consultation, label = "") { currentConsultation ->
            ConsultationScaffold(
                currentConsultation,
                onSelectImageClick,
                onSendClick,
                onCancelClick,
                onRetryClick,
                { heightLimitation.value = true },
                uiState,
                messages,
                onMessageAction,
                inputText,
                onTextChange,
                onReportClick,
                onCloseClick,
                isImeVisible,
            )
        }
    }

    if (heightLimitation.value) {
        actionSheet(
            onDismiss = { heightLimitation.value = false },
            visible = true,
        ) {
            // The dialog receives the same state holder as well as onCallClick.
            CallDialogContent(heightLimitation, onCallClick)
        }
    }
}
