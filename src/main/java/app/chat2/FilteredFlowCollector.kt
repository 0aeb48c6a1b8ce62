package app.chat2

import app.model3.ConsultationMessage
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlowCollector<T>(
    private val upstream: FlowCollector<T>,
    private val consultationKey: ChatScreenKey
) : FlowCollector<T> {
    /**
     * Every value must be a ConsultationMessage; any other type throws ClassCastException at the
     * cast.
     */
    override suspend fun emit(value: T) {
        // Passes on only the messages of this screen's consultation.
        if ((value as ConsultationMessage).consultationId == consultationKey.consultationId) {
            upstream.emit(value)
        }
    }
}
