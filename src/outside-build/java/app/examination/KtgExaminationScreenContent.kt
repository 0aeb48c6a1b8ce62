/*
 * Re-renders ContinueButton with the captured callbacks, timer state and defaults mask whenever it
 * is invoked with a Composer.
 */
package app.examination

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import ru.lordavel.lanrovex.ui.ktg.extra.KtgTimerData

class KtgExaminationScreenContent(
    private val onStartRecord: () -> Unit,
    private val onFinishRecord: () -> Unit,
    private val onPump: () -> Unit,
    private val extraState: KtgTimerData,
    private val changed: Int,
    private val defaults: Int,
): (Composer, Int) -> Unit {

    // повторная компоновка с теми же аргументами
    override fun invoke(composer: Composer, flags: Int) {
        // The value 1 is OR-ed into the captured changed flags before they pass through
        // updateChangedFlags; the flags argument is ignored.
        ContinueButton(onStartRecord, onFinishRecord, onPump, extraState, composer, updateChangedFlags(changed or 1), defaults)
    }

}
