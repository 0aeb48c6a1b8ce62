/*
 * Starts creating a consultation from the form's current input. It logs an analytics event, then
 * takes the specialization id, description text, attached file URIs and communication method from
 * the view model, and runs CreateConsultationContinuation in the view model scope. Only one
 * creation runs at a time, because the stored job is cancelled before a new one is launched.
 */
package app.consultation.ui

import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import androidx.lifecycle.viewModelScope
import app.model4.CommunicationMethod
import kotlinx.coroutines.launch

class CreateConsultationAction constructor(private val fragment: LanleNorFragment) : () -> Unit {
    override fun invoke() {
        val viewModel = fragment.viewModel
        viewModel.amplitudeEventHelper.logEvent(
            event = AnalyticsEvent.DUTY_CREATE_CONSULTATION,
            AnalyticsParam.SPECIALIZATION to viewModel.key.dutySpecialization.title,
        )
        val specialization = viewModel.key.dutySpecialization
        // Throws if the specialization has no id, and by then the analytics event above has
        // already been logged.
        val objectCode = specialization.id!!
        // A null query becomes an empty description.
        val name = viewModel.searchQuery.value.orEmpty()
        val list = (viewModel.selectedFiles.value).map { it.uri }
        val method = viewModel.communicationMethod.value
            ?: CommunicationMethod.CHAT
        // предыдущая отправка отменяется перед запуском новой
        viewModel.consultationJob?.cancel()
        viewModel.consultationJob = viewModel.viewModelScope.launch {
            CreateConsultationContinuation(viewModel, objectCode, method, list, name)()
        }
    }
}
