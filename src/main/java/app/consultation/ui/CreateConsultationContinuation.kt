package app.consultation.ui

import android.net.Uri
import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import app.text.ConsultationErrorType
import app.metrics.MetricEvent
import app.model4.CommunicationMethod
import app.ui.ChatViewState
import kotlinx.coroutines.flow.firstOrNull

/**
 * Creates a duty consultation: the state is Loading while it runs and goes back to Content if any
 * step throws.
 */
internal class CreateConsultationContinuation(
	private val viewModel: LanleNorViewModel,
	private val specialization: String?,
	private val communicationMethod: CommunicationMethod,
	private val docs: List<Uri>,
	private val text: String?,
) {
	suspend operator fun invoke() {
		try {
			viewModel.state.value = ChatViewState.Loading
			viewModel.dataRepository.createConsultation(docs, specialization, communicationMethod, text)
			viewModel.metrics.report(MetricEvent.DUTY_CONSULTATION_CREATION)
			viewModel.analytics.track(
				AnalyticsEvent.DUTY_CONSULTATION_CREATED,
				AnalyticsParam.SPECIALIZATION to viewModel.key.specialization.name
			)
			// firstOrNull takes only the first profile emission; an empty flow or a null profile
			// gives a null name.
			val name = viewModel.profileRepository.getProfile().firstOrNull()?.firstName
			viewModel.state.value = ChatViewState.Loading
			// Both parts are sent as empty strings rather than null.
			viewModel.consultationEvents.value =
				viewModel.key.specialization.name.orEmpty() to name.orEmpty()
			viewModel.bottomSheetBackstack.close()
		} catch (e: Exception) {
			viewModel.state.value = ChatViewState.Content
			val response = viewModel.httpErrorHandler.handle(e, false)
			// Only this error type opens the dialog; other failures only go through the error
			// handler.
			if (response?.errorType == ConsultationErrorType.ALREADY_CREATED_CONSULTATION) {
				viewModel.isAlreadyCreatedDialogVisible.value = true
			}
		}
	}
}
