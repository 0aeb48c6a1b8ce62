/*
 * Chooses the finish dialog from extraState.current, reports it through onPhaseChange, then always
 * calls onDone.
 */
package app.examination

import ktg.KtgDialogsType
import ru.lordavel.lanrovex.ui.ktg.extra.KtgTimerData

class FinishDurationHandler(
    private val extraState: KtgTimerData,
    private val onPhaseChange: (KtgDialogsType) -> Unit,
    private val onDone: () -> Unit
): () -> Unit {
    override fun invoke() {
        // проверяем длительность записи
        val duration = extraState.current
        val underFiveMin = duration < 300
        val underRecommended = duration <= 2400

        // Checked in order, so 299 gives FINISH_BEFORE_FIVE_MINUTES, 300 through 2400
        // FINISH_BEFORE_RECOMMENDED_TIME, and 2401 FINISH_AFTER_RECOMMENDED_TIME.
        when {
            underFiveMin -> onPhaseChange(KtgDialogsType.FINISH_BEFORE_FIVE_MINUTES)
            underRecommended -> onPhaseChange(KtgDialogsType.FINISH_BEFORE_RECOMMENDED_TIME)
            else -> onPhaseChange(KtgDialogsType.FINISH_AFTER_RECOMMENDED_TIME)
        }
        onDone()
    }

}
