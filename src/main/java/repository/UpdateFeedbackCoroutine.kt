/*
 * Invoking it sends the stored FeedbackRequest through the repository's API service.
 */
package repository

import ru.lordavel.lanrovex.data.network.feedback.FeedbackRequest

class UpdateFeedbackCoroutine constructor(
    private val repository: DataRepository,
    private val request: FeedbackRequest
) {
    /**
     * Has a block body returning Unit, so whatever updateFeedback returns is discarded.
     */
    suspend operator fun invoke() {
        repository.moshiApiService.updateFeedback(request)
    }
}
