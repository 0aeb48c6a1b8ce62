/*
 * Keeps the view model's filteredFeedback equal to feedbackList filtered by feedbackQuery,
 * recomputing whenever either flow emits; run suspends for as long as its scope lives.
 */
package app.doctor.detail2

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import ru.lordavel.lanrovex.data.network.doctor.review.DoctorFeedbackResponse

class StartCollectingCoroutine(
    private val viewModel: CommercialDoctorDetailViewModel
) {
    suspend fun run() {
        combine(viewModel.feedbackQuery, viewModel.feedbackList) { query, feedbacks ->
            FeedbackFilter(query, feedbacks)
        }.collect(FeedbackCollector(viewModel))
    }

    fun FeedbackFilter(
        query: String,
        feedbacks: List<DoctorFeedbackResponse>
    ): List<DoctorFeedbackResponse> {
        // A blank query, such as only spaces, passes the whole list through unfiltered.
        if (query.isBlank()) return feedbacks
        // Case-insensitive substring match on the comment; a null comment never matches, so query
        // "dr" keeps "Great DR" and drops a feedback with no comment.
        return feedbacks.filter { feedback ->
            feedback.comment?.contains(query, ignoreCase = true) == true ||
                feedback.comment?.contains(query, ignoreCase = true) == true
        }
    }

    fun FeedbackCollector(
        viewModel: CommercialDoctorDetailViewModel
    ) = object : FlowCollector<List<DoctorFeedbackResponse>> {
        override suspend fun emit(value: List<DoctorFeedbackResponse>) {
            viewModel.filteredFeedback.value = value
        }
    }
}
