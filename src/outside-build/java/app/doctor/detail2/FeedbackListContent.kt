/*
 * Function object that calls feedbackSection again with its captured arguments, given a composer
 * and change flags. The stored updateChanged values are used, not the incoming changed value.
 */
package app.doctor.detail2

import h0.h_2
import app.model4.OrderType
import ru.lordavel.lanrovex.data.network.doctor.review.DoctorFeedbackResponse
import t0.f_2
import app.ble.MiscHelpers

class FeedbackListContent(
    private val modifier: f_2,
    private val searchQuery: String,
    private val onSearchChange: (String) -> Unit,
    private val feedbackOrder: OrderType,
    private val onFeedbackOrderChange: (OrderType) -> Unit,
    private val feedbacks: List<DoctorFeedbackResponse>,
    private val updateChanged: Int,
    private val updateChanged1: Int,
) : (h_2, Int) -> Unit {
    override fun invoke(composer: h_2, changed: Int) {
        // updateChanged gets bit 0 forced on before MiscHelpers.updateChangedFlags (for example 6
        // becomes 7). updateChanged1 is passed through as is.
        feedbackSection(
            modifier,
            searchQuery,
            onSearchChange,
            feedbackOrder,
            onFeedbackOrderChange,
            feedbacks,
            composer,
            MiscHelpers.updateChangedFlags(updateChanged or 1),
            updateChanged1
        )
    }
}
