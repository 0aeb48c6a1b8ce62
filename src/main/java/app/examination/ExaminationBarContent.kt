package app.examination

import androidx.compose.runtime.Composable
import ktg.KtgData

/**
 * Wraps InfoPanel so it can be passed around as a composable value.
 */
class ExaminationBarContent(
    val config: KtgData,
    val source: String,
    val extra: Int,
) {
    @Composable
    operator fun invoke() {
        InfoPanel(config, source, extra)
    }
}
