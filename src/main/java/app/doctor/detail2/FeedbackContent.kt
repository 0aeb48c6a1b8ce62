/*
 * Holds the feedback list inputs and forwards them unchanged to
 * DoctorDetailSections.FeedbackSection when invoked in composition. The inputs are the layout
 * modifier, search text, sort order, the feedback items and their change callbacks.
 */
package app.doctor.detail2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.model4.OrderType
import ru.lordavel.lanrovex.data.network.doctor.review.DoctorFeedbackResponse

/**
 * The feedback list (FeedbackSection) with the arguments it is drawn with.
 */
class FeedbackContent(
    private val modifier: Modifier,
    private val searchQuery: String,
    private val onSearchChange: (String) -> Unit,
    private val feedbackOrder: OrderType,
    private val onFeedbackOrderChange: (OrderType) -> Unit,
    private val feedbacks: List<DoctorFeedbackResponse>,
) {
    @Composable
    operator fun invoke() {
        // Positional arguments must follow FeedbackSection's parameter order.
        DoctorDetailSections.FeedbackSection(
            modifier,
            searchQuery,
            onSearchChange,
            feedbackOrder,
            onFeedbackOrderChange,
            feedbacks,
        )
    }
}
