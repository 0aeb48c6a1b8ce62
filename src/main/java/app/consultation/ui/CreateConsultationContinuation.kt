/*
 * Creates a consultation from the view model's form data and reports the outcome through that view
 * model's state holders. Success tracks analytics, publishes the specialization and first name as
 * a consultation event, then closes the backstack. Any exception restores content and may show the
 * already-created dialog.
 */
package app.consultation.ui

import android.net.Uri
import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import app.text.ConsultationErrorType
import analytics2.AnalyticsEvent as MetricEvent
import app.model4.CommunicationMethod
import app.ui.ChatViewState
import kotlinx.coroutines.flow.firstOrNull

internal class CreateConsultationContinuation(
	private val viewModel: LanleNorViewModel,
	private val specialization: String?,
	private val communicationMethod: CommunicationMethod,
	private val docs: List<Uri>,
	private val text: String?,
) {
	suspend operator fun invoke() {
		try {
			viewModel.loadingState.value = ChatViewState.Loading
			viewModel.dataRepository.createConsultation(docs, specialization, communicationMethod, text)
			viewModel.analyticsEventHelper.track(MetricEvent.DUTY_CONSULTATION_CREATION)
			viewModel.amplitudeEventHelper.logEvent(
				AnalyticsEvent.DUTY_CONSULTATION_CREATED,
				AnalyticsParam.SPECIALIZATION to viewModel.key.dutySpecialization.name
			)
			// Reads just the first profile emission, and an empty flow yields null.
			val name = viewModel.profileRepository.getProfile().firstOrNull()?.firstName
			viewModel.loadingState.value = ChatViewState.Loading
			viewModel.consultationEvents.value =
				viewModel.key.dutySpecialization.name.orEmpty() to name.orEmpty()
			viewModel.backstack?.close()
		} catch (e: Exception) {
			viewModel.loadingState.value = ChatViewState.Content
			val response = viewModel.httpErrorHandler.handle(e, false)
			// Only this server error code raises the dialog, and other errors are left to the
			// handler call above.
			if (response?.errorData?.code == ConsultationErrorType.ALREADY_CREATED_CONSULTATION.name) {
				viewModel.isAlreadyCreatedDialogVisible.value = true
			}
		}
	}
}
