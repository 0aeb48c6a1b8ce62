/*
 * Composable wrapper that draws only the chart for the given timer data.
 */
package app.examination

import androidx.compose.runtime.Composable
import ru.lordavel.lanrovex.ui.ktg.extra.KtgTimerData

class ExaminationIndicatorContent(
    val recordingState: KtgTimerData,
) {
    @Composable
    operator fun invoke() {
        DrawChart(
            ktgTimerData = recordingState,
        )
    }
}
