/*
 * Sends a ready FeedbackRequest through the repository's moshiApiService and discards the result;
 * exceptions reach the caller.
 */
package repository

import ru.lordavel.lanrovex.data.network.feedback.FeedbackRequest

internal class CreateFeedbackSuspend constructor(
    private val repository: DataRepository,
    private val feedbackRequest: FeedbackRequest,
) {
    suspend operator fun invoke() {
        repository.moshiApiService.createFeedback(
            feedbackRequest
        )
    }
}
