package app.doctor.detail2

import h0.h_2
import app.model2.FeedbackItem
import java.util.Date
import app.model4.Doctor
import app.model4.OrderType
import ru.lordavel.lanrovex.data.network.doctor.review.DoctorFeedbackResponse
import app.ui.ChatViewState
import app.ble.MiscHelpers

/**
 * Restart lambda for doctorDetailBody: it stores every argument so the body can be invoked again
 * with the same values. The incoming changed value is ignored, and the two stored flag words are
 * used instead.
 */
class CommercialDoctorDetailContent(
    private val onBackClick: () -> Unit,
    private val onRetryClick: () -> Unit,
    private val onFavoriteChange: (Boolean) -> Unit,
    private val isFavorite: Boolean,
    private val doctor: Doctor?,
    private val onBookClick: () -> Unit,
    private val onAppointmentSelect: (FeedbackItem) -> Unit,
    private val onCallClick: () -> Unit,
    private val screenState: ChatViewState,
    private val doctorName: String,
    private val onSearchChange: (String) -> Unit,
    private val feedbackOrder: OrderType,
    private val onFeedbackOrderChange: (OrderType) -> Unit,
    private val feedbacks: List<DoctorFeedbackResponse>,
    private val onStartDateChange: (Date) -> Unit,
    private val onEndDateChange: (Date) -> Unit,
    private val onDateChange: (Date) -> Unit,
    private val updateChanged: Int,
    private val updateChanged1: Int,
) : (h_2, Int) -> Unit {
    override fun invoke(composer: h_2, changed: Int) {
        // Both flag words go through MiscHelpers.updateChangedFlags. Only the first has bit 1
        // forced on beforehand; updateChanged1 is passed as it was stored.
        doctorDetailBody(
            onBackClick,
            onRetryClick,
            onFavoriteChange,
            isFavorite,
            doctor,
            onBookClick,
            onAppointmentSelect,
            onCallClick,
            screenState,
            doctorName,
            onSearchChange,
            feedbackOrder,
            onFeedbackOrderChange,
            feedbacks,
            onStartDateChange,
            onEndDateChange,
            onDateChange,
            composer,
            MiscHelpers.updateChangedFlags(updateChanged or 1),
            MiscHelpers.updateChangedFlags(updateChanged1)
        )
    }
}
