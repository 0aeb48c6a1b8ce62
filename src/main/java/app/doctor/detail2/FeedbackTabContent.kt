package app.doctor.detail2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model4.OrderType
import ru.lordavel.lanrovex.data.network.doctor.review.DoctorFeedbackResponse
import app.theme.LocalChatColors
import app.ui.ChatViewState

/**
 * Chooses the feedback tab body from ChatViewState: the list once loaded (Success), a progress box
 * while Loading, Refreshing or Idle, and nothing otherwise.
 */
class FeedbackTabContent(
    private val modifier: Modifier,
    private val searchQuery: String,
    private val onSearchChange: (String) -> Unit,
    private val feedbackOrder: OrderType,
    private val onFeedbackOrderChange: (OrderType) -> Unit,
    private val feedbacks: List<DoctorFeedbackResponse>,
) {
    @Composable
    operator fun invoke(state: ChatViewState) {
            if (state == ChatViewState.Success) {
                // The list gets a 16 padding on top of the caller's modifier.
                FeedbackContent(
                    modifier.padding(top = 16.0f.dp),
                    searchQuery,
                    onSearchChange,
                    feedbackOrder,
                    onFeedbackOrderChange,
                    feedbacks,
                )()
            } else if (state == ChatViewState.Loading || state == ChatViewState.Refreshing || state == ChatViewState.Idle) {
                // Box with a progress indicator
                // The spinner box is padded by 32 on every side.
                val boxModifier = modifier.fillMaxWidth().padding(32.0f.dp)
                Box(boxModifier, contentAlignment = Alignment.Center) {
                    // The indicator uses the theme's accent colour.
                    CircularProgressIndicator(color = LocalChatColors.current.accent)
                }
            }
            // Other states show nothing.
    }
}
