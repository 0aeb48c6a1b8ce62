/*
 * Loads the regions from the repository into the view model's queues and moves its view state from
 * Loading to Success or Empty. If the fetch throws, it shows a short toast with the message from
 * the network error handler and sets the state to Error.
 */
package lanlenor

import android.widget.Toast
import app.ui.ChatViewState

class FetchDutyQueuesCoroutine(
    private val viewModel: LanleNorInfoViewModel
) {
    suspend fun invokeSuspend() {
        viewModel.viewState.apply {
            try {
                value = ChatViewState.Loading
                val queuesFetched = viewModel.repository.fetchRegions()

                value = if (queuesFetched.isNotEmpty()) {
                    ChatViewState.Success
                } else {
                    ChatViewState.Empty
                }
                viewModel.queues.value = queuesFetched
            } catch (e: Exception) {
                val errorMessage = viewModel.networkErrorHandler.handle(e)
                Toast.makeText(viewModel.application, errorMessage, Toast.LENGTH_SHORT).show()
                // On failure, queues keeps whatever list it held before; only the state changes.
                value = ChatViewState.Error
            }
        }
    }
}
