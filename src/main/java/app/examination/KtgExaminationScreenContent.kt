package app.examination

import androidx.compose.runtime.Composable
import ru.lordavel.lanrovex.ui.ktg.extra.KtgTimerData

/**
 * Replays ContinueButton with the arguments captured at construction.
 */
class KtgExaminationScreenContent(
    private val onStartRecord: () -> Unit,
    private val onFinishRecord: () -> Unit,
    private val onPump: () -> Unit,
    private val extraState: KtgTimerData,
) {

    // повторная компоновка с теми же аргументами
    @Composable
    operator fun invoke() {
        ContinueButton(onStartRecord, onFinishRecord, onPump, extraState)
    }

}
