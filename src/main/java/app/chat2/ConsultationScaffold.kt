package app.chat2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.chat.ChatItem
import app.chat.ChatMessage
import app.consultation.Consultation
import app.theme.LocalChatColors
import app.ui.ChatViewState

/**
 * Content for a nullable consultation. Null shows the loading indicator, and non-null passes every
 * callback unchanged to the status screen.
 */
@Composable
fun ConsultationScaffold(
  consultation: Consultation?,
  onDismiss: () -> Unit,
  onConfirm: () -> Unit,
  onRetry: () -> Unit,
  onClose: () -> Unit,
  onCancelRequest: () -> Unit,
  appState: ChatViewState,
  items: List<ChatItem>,
  onItemClick: (ChatMessage) -> Unit,
  title: String,
  onQueryChange: (String) -> Unit,
  onAction: () -> Unit,
  onSecondaryAction: () -> Unit,
  isLoading: Boolean,
) {
  if (consultation == null) {
    // Full-screen progress indicator while there is no consultation yet
    Box(Modifier.fillMaxSize().background(LocalChatColors.current.background), contentAlignment = Alignment.Center) {
      CircularProgressIndicator(color = LocalChatColors.current.accent)
    }
  } else {
    consultationStatusContent(
      consultation = consultation,
      onConsultationMoveClick = onDismiss,
      onConsultationPayClick = onConfirm,
      onConsultationCancel = onCancelRequest,
      onConsultationAboutClick = onRetry,
      onFeedbackClick = onClose,
      chatViewState = appState,
      messageItemList = items,
      onFileClick = onItemClick,
      messageInputValue = title,
      onMessageInputValueChange = onQueryChange,
      onMessageSendClick = onAction,
      onAttachFileClick = onSecondaryAction,
      showComposer = isLoading,
    )
  }
}
