/*
 * Shows loading while sending. On success it emits on feedbackController, shows a confirmation
 * toast and pops the bottom sheet. On any failure it reports the error and returns to Content,
 * leaving the form's flows unchanged.
 */
package app.state2

import ru.lordavel.lanrovex.data.network.feedback.FeedbackRequest
import ru.lordavel.lanrovex.R
import app.ui.ChatViewState

// Send feedback to consultation: creates it if none exists yet, else updates it
suspend fun FeedbackViewModel.SendFeedbackCoroutine(feedback: FeedbackRequest) {
    try {
        screenState.value = app.ui.ChatViewState.Loading
        val state = consultationState.value?.feedback
        if (state == null) {
            dataRepository.createFeedback(feedback)
        } else {
            dataRepository.updateFeedback(feedback)
        }
        feedbackController.flow.tryEmit(Unit)
        toastDispatcher.show(0, resources.getString(R.string.feedback_send))
        bottomSheetBackstack.pop()
    } catch (e: Exception) {
        httpErrorHandler.handle(e)
        screenState.value = app.ui.ChatViewState.Content
    }
}
