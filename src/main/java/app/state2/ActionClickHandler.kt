/*
 * When the action is clicked, builds a feedback request from the selected reactions and the typed
 * description, then sends it in the view model's coroutine scope.
 */
package app.state2

import androidx.lifecycle.viewModelScope
import ru.lordavel.lanrovex.data.network.feedback.FeedbackRequest
import kotlinx.coroutines.launch

class ActionClickHandler(private val viewModel: FeedbackViewModel) : () -> Unit {
  override fun invoke() {
    // The first two selections in set order fill rate1 and rate2, and a missing one becomes null.
    // For example, one selection leaves rate2 null.
    val selectedIterator = viewModel.selectedSectionsState.value.iterator()
    val request = FeedbackRequest(
      consultation = viewModel.screenKey.consultationId,
      rate1 = if (selectedIterator.hasNext()) selectedIterator.next().value else null,
      rate2 = if (selectedIterator.hasNext()) selectedIterator.next().value else null,
      description = viewModel.textState.value
    )
    // Cancelling the previous job first means a repeated click replaces a send that is still
    // running instead of adding a second one.
    viewModel.actionJob?.cancel()
    viewModel.actionJob = viewModel.viewModelScope.launch { viewModel.SendFeedbackCoroutine(request) }
  }
}
