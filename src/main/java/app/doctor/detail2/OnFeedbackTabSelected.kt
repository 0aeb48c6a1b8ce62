/*
 * Tab-open handler. It logs a reviews-open analytics event with the doctor's name and loads
 * feedback only while the list is still empty.
 */
package app.doctor.detail2

import analytics.AnalyticsEvent
import analytics.AnalyticsParam

class OnFeedbackTabSelected(
    private val viewModel: CommercialDoctorDetailViewModel,
) : () -> Unit {
    override fun invoke() {
        val analyticsEvent = AnalyticsEvent.DOCTOR_REVIEWS_OPEN
        val doctor = viewModel.doctor.value
        // The name parameter is null while no doctor is loaded.
        viewModel.amplitudeEventHelper.logEvent(
            analyticsEvent, Pair(
                AnalyticsParam.DOCTOR_NAME,
                if (doctor != null) doctor.fullName else null
            )
        )
        if ((viewModel.feedbackList.value as List<*>).isEmpty()) {
            viewModel.fetchFeedback()
        }
    }
}
