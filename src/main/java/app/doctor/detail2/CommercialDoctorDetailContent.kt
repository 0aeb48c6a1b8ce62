/*
 * Holds the whole doctor detail screen's inputs in one object: the loaded doctor, favorite flag,
 * screen state, name, feedback list, sort order and every user callback. When invoked, it forwards
 * them unchanged to DoctorDetailSections.DoctorDetailBody. It has no mutable state, since every
 * field is a val. A recomposition that must show new values therefore needs a freshly built
 * instance.
 */
package app.doctor.detail2

import androidx.compose.runtime.Composable
import app.model2.FeedbackItem
import java.util.Date
import app.model4.Doctor
import app.model4.OrderType
import ru.lordavel.lanrovex.data.network.doctor.review.DoctorFeedbackResponse
import app.ui.ChatViewState

/**
 * The commercial doctor's card body (DoctorDetailBody) with every argument it is drawn with.
 */
class CommercialDoctorDetailContent(
    private val onBackClick: () -> Unit,
    private val onRetryClick: () -> Unit,
    private val onFavoriteChange: (Boolean) -> Unit,
    private val isFavorite: Boolean,
    private val doctor: Doctor,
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
) {
    /**
     * Call only inside composition, since it emits the body's UI.
     */
    @Composable
    operator fun invoke() {
        // Arguments go by position in constructor order, so they must line up with
        // DoctorDetailBody's parameter list.
        DoctorDetailSections.DoctorDetailBody(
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
        )
    }
}
