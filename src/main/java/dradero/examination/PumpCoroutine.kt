package dradero.examination

import app.ble.SessionState
import app.ble.TimeUtil
import kotlinx.coroutines.flow.update

/**
 * Сигнализирует о новой порции данных и добавляет текущее
 * прошедшее время обследования в [ExaminationViewModel.dataPoints].
 */
public final class PumpCoroutine(
    private val viewModel: ExaminationViewModel,
) {
    /**
     * Signals first, then stores the session time in SessionState. Each call appends exactly
     * one elapsed-second value to dataPoints.
     */
    public suspend fun pump() {
        viewModel.pumpChannel.emit(Unit)
        SessionState.timeSamples.add(TimeUtil.elapsedTime())
        viewModel.dataPoints.update {
            viewModel.dataPoints.value.toMutableList().apply {
                add(viewModel.elapsedSeconds.value)
            }
        }
    }
}
