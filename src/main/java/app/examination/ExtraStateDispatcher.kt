package app.examination

import ru.lordavel.lanrovex.ui.ktg.extra.KtgTimerData
import ru.lordavel.lanrovex.ui.ktg.extra.KtgTimerState

class ExtraStateDispatcher(
    private val extraState: KtgTimerData,
    private val onStartAction: () -> Unit,
    private val onErrorAction: () -> Unit,
    private val onCancelAction: () -> Unit,
): () -> Unit {

    override fun invoke() {
        // Runs the callback for NotStarted, Error or Cancelled. Any other timer state does
        // nothing.
        when (extraState.state) {
            is KtgTimerState.NotStarted -> onStartAction()
            is KtgTimerState.Error -> onErrorAction()
            is KtgTimerState.Cancelled -> onCancelAction()
        }
    }
}
