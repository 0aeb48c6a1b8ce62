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
        // Runs the callback of the current timer state: ready to start, recording, or finished.
        when (extraState.state) {
            is KtgTimerState.Ready -> onStartAction()
            is KtgTimerState.Recording -> onErrorAction()
            is KtgTimerState.Finished -> onCancelAction()
        }
    }
}
