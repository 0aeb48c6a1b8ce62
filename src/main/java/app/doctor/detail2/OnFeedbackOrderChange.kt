/*
 * Sort-order handler that stores the chosen order in the view model, then refetches feedback.
 */
package app.doctor.detail2

import app.model4.OrderType

class OnFeedbackOrderChange(
    private val viewModel: CommercialDoctorDetailViewModel,
) : (OrderType) -> Unit {
    override fun invoke(order: OrderType) {
        viewModel.feedbackSortOrder.value = order
        viewModel.fetchFeedback()
    }
}
