/*
 * Stops the recording service and resets the view model's UI state with the dialog hidden, the
 * default view and zero progress. It then pushes the monitoring detail screen with key 0.
 */
package app.examination

import app.ui.ChatViewState
import monitoring.detail.MonitoringDetailKey

class GoForwardAction(
    private val receiver: KtgExaminationFragment,
) : () -> Unit {
    override fun invoke() {
        receiver.stopKtgService()
        val viewModel = receiver.getViewModel()
        viewModel.uiState.value = receiver.getViewModel().uiState.value.copy(
            showDialog = false,
            viewState = ChatViewState.Default,
            progress = 0f,
        )
        receiver.router.push(MonitoringDetailKey(0))
    }
}
