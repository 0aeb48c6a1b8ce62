/*
 * Renders the feedback screen only from values handed in at construction. The caller owns the
 * consultation, the selected reactions, the comment text and the view state, and Content just
 * reads them and sends user events back through the callbacks. The title is picked from the
 * consultation's feedback status. The view state picks which body the crossfade shows, and only
 * the Content state reaches the FeedbackBody form.
 */
package app.state2

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.model4.FeedbackReaction
import model.ConsultationStatus
import ru.lordavel.lanrovex.data.network.consultation.ConsultationResponse
import ru.lordavel.lanrovex.ui.theme.component.EmptyStatePreview
import ru.lordavel.lanrovex.ui.theme.component.ErrorStateWithRetry
import ru.lordavel.lanrovex.ui.theme.component.LoadingState
import ru.lordavel.lanrovex.ui.theme.component.TitledSection
import app.ui.ChatViewState
import app.theme.LocalChatColors
import ru.lordavel.lanrovex.R

/**
 * Feedback screen: title bar over a crossfade between the loading, empty, error and form states.
 */
class FeedbackScreenContent(
    val consultation: ConsultationResponse?,
    val isEditable: Boolean,
    val onBack: () -> Unit,
    val onSend: () -> Unit,
    val flags: Int,
    val state: app.ui.ChatViewState,
    val onDismiss: () -> Unit,
    val sections: Array<FeedbackReaction>,
    val selectedSections: Set<FeedbackReaction>,
    val onSectionClick: (FeedbackReaction) -> Unit,
    val comment: String,
    val onCommentChange: (String) -> Unit,
    val onCommentSubmit: (String) -> Unit,
    val onAction: () -> Unit,
    val changedFlags: Int
) {
    @Composable
    fun Content() {
        // Theme colours come from a composition local, so they must be read inside a composable;
        // they paint both the column and the title bar.
        val colors = LocalChatColors.current
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colors.background),
            horizontalAlignment = Alignment.Start
        ) {
            // A null consultation gives an empty title. A consultation with no feedback yields a
            // null status, which is not PREPARING, so it gets the "about" title just like a
            // finished one. Only a feedback whose status is PREPARING gets the "create" title.
            val stateTitle = when {
                consultation == null -> ""
                consultation?.feedback?.status != ConsultationStatus.PREPARING ->
                    stringResource(id = R.string.feedback_title_about)
                else -> stringResource(id = R.string.feedback_title_create)
            }
            // The back arrow shows only when the screen is editable. A tap on the title goes to
            // onSend, not onBack.
            TitledSection(
                title = stateTitle,
                showBack = isEditable,
                onBackClick = onBack,
                onTitleClick = onSend,
                color = colors.background
            )
            // The crossfade animates between bodies whenever the state value changes, while the
            // title bar above stays fixed.
            Crossfade(targetState = state, label = "") {
                when (it) {
                    ChatViewState.Empty -> {
                        EmptyStatePreview()
                    }

                    ChatViewState.Error -> {
                        // The retry button calls onDismiss, so the caller decides what a retry
                        // does.
                        ErrorStateWithRetry(onRefresh = onDismiss)
                    }

                    ChatViewState.Loading -> {
                        LoadingState()
                    }

                    // Only this state draws the form. Any ChatViewState not matched here falls
                    // into the empty else branch and shows nothing under the title.
                    ChatViewState.Content -> {
                        // The consultation may still be null here, and FeedbackBody receives it as
                        // is.
                        FeedbackBody(
                            response = consultation,
                            reactions = sections,
                            selectedReactionSet = selectedSections,
                            onReactionClick = onSectionClick,
                            descriptionText = comment,
                            onDescriptionTextChange = onCommentChange,
                            onPolicyClick = onCommentSubmit,
                            onActionClick = onAction
                        )
                    }

                    else -> {}
                }
            }
        }
    }
}
