/*
 * Callback that passes each edited MeasurementRequest to updateAnswer, which saves it through
 * saveMeasurement.
 */
package app.lanvoto

import ru.lordavel.lanrovex.data.network.monitoring.MeasurementRequest

internal class UpdateAnswerRef(@JvmField val receiver: Lanvoto3MeasurementViewModel) : Function1<MeasurementRequest, Unit> {
    override fun invoke(p1: MeasurementRequest) = receiver.updateAnswer(p1)
}
