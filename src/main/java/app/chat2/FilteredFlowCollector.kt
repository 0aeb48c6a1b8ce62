package app.chat2

import app.model3.ConsultationTypeData
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlowCollector<T>(
    private val upstream: FlowCollector<T>,
    private val consultationKey: ChatScreenKey
) : FlowCollector<T> {
    /**
     * Every value must be a ConsultationTypeData; any other type throws ClassCastException at the
     * cast.
     */
    override suspend fun emit(value: T) {
        // Passes on only the messages of this screen's consultation.
        if ((value as ConsultationTypeData).consultationId == consultationKey.consultationId) {
            upstream.emit(value)
        }
    }
}
