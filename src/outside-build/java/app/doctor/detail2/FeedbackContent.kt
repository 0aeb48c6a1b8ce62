package app.doctor.detail2

import h0.h_2
import app.model4.OrderType
import ru.lordavel.lanrovex.data.network.doctor.review.DoctorFeedbackResponse
import t0.f_2
import app.ble.MiscHelpers

/**
 * Restart lambda for feedbackSection, identical to FeedbackListContent. Bit 1 is forced only on
 * the first flag word before conversion.
 */
class FeedbackContent(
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
