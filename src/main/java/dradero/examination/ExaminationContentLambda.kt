package dradero.examination

import androidx.compose.runtime.Composable

/**
 * Перезапуск [VitalsInfo] с захваченными аргументами.
 */
public final class ExaminationContentLambda(
    private val startLabel: String,
    private val endLabel: String,
    private val timeLabel: String,
    private val progress: Int,
    private val isActive: Boolean,
) {
    /**
     * Draws VitalsInfo with the values fixed at construction; showing other values needs a new
     * instance.
     */
    @Composable
    public operator fun invoke() {
        VitalsInfo(
        startLabel = startLabel,
        endLabel = endLabel,
        timeLabel = timeLabel,
        progress = progress,
        isActive = isActive,
        )
    }
}
