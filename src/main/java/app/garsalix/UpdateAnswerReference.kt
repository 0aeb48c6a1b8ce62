/*
 * Forwards each MeasurementRequest it receives to the view model's updateAnswer, serving as the
 * answer-update callback.
 */
package app.garsalix

import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest

class UpdateAnswerReference(private val receiver: Lanvoto1MeasurementViewModel) : (MeasurementRequest) -> Unit {
    override fun invoke(p0: MeasurementRequest) {
        receiver.updateAnswer(p0)
    }
}
