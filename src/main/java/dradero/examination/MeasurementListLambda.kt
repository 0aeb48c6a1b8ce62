/*
 * Captures a start time and a list of time-axis values, and renders TimeAxisChart with them when
 * invoked in a composition.
 */
package dradero.examination

import androidx.compose.runtime.Composable

/**
 * Перезапуск [TimeAxisChart] с захваченными аргументами.
 */
public final class MeasurementListLambda(
    private val startTime: Long,
    private val timeAxisData: List<Long>,
) {
    @Composable
    public operator fun invoke() {
        TimeAxisChart(
        startTime = startTime,
        timeAxisData = timeAxisData,
        )
    }
}
