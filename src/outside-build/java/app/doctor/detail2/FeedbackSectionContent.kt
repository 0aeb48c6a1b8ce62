package app.doctor.detail2

import h0.h_2
import app.model4.OrderType
import ru.lordavel.lanrovex.data.network.doctor.review.DoctorFeedbackResponse
import t0.f_2
import app.ui.ChatViewState
import app.ble.MiscHelpers

/**
 * Restart lambda for doctorDetailScaffold: it keeps every argument for a later call. Only the
 * first flag word is converted, with bit 1 forced; updateChanged1 is passed through raw.
 */
class FeedbackSectionContent(
    private val modifier: f_2,
    private val state: ChatViewState,
    private val searchQuery: String,
    private val onSearchChange: (String) -> Unit,
    private val feedbackOrder: OrderType,
    private val onFeedbackOrderChange: (OrderType) -> Unit,
    private val feedbacks: List<DoctorFeedbackResponse>,
    private val updateChanged: Int,
    private val updateChanged1: Int,
) : (h_2, Int) -> Unit {
    /**
     * The composer's changed value is ignored here.
     */
    override fun invoke(composer: h_2, changed: Int) {
        doctorDetailScaffold(
            modifier,
            state,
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
