/*
 * Checks that a doctor is loaded before drawing the commercial doctor card, then hands the rest of
 * its arguments to CommercialDoctorDetailContent and invokes the result at once as this
 * composable's body.
 */
package app.doctor.detail

import androidx.compose.runtime.Composable
import app.doctor.detail2.CommercialDoctorDetailContent
import app.model2.FeedbackItem
import app.model4.Doctor
import app.model4.OrderType
import app.ui.ChatViewState
import ru.lordavel.lanrovex.data.network.doctor.review.DoctorFeedbackResponse
import java.util.Date

/**
 * The commercial doctor's card (CommercialDoctorDetailScreenKey): favourite, the feedback tab
 * with its search and order, booking by a chosen slot, the diplomas' documents and the
 * workplaces. While the doctor is null, nothing is drawn.
 */
@Composable
fun DoctorDetailContent(
    viewState: ChatViewState,
    onRefresh: () -> Unit,
    onBackClick: () -> Unit,
    doctor: Doctor?,
    onShareClick: () -> Unit,
    onFavoriteClick: (Boolean) -> Unit,
    isFavorite: Boolean,
    onShowAllClick: () -> Unit,
    onDocumentTypeClick: (FeedbackItem) -> Unit,
    onFeedbackTabSelected: () -> Unit,
    feedbackViewState: ChatViewState,
    feedbackSearchText: String,
    onFeedbackSearchTextChange: (String) -> Unit,
    feedbackList: List<DoctorFeedbackResponse>,
    feedbackOrder: OrderType,
    onFeedbackOrderValueChange: (OrderType) -> Unit,
    onMakeAppointmentClick: (Date) -> Unit,
    onDateSelected: (Date) -> Unit,
    onTimeSelected: (Date) -> Unit,
) {
    if (doctor != null) {
        // The arguments are positional and in a different order from this function's. doctor goes
        // fifth, and feedbackOrder comes before onFeedbackOrderValueChange and feedbackList, so
        // any change must follow the content's parameter order.
        CommercialDoctorDetailContent(
            onBackClick, onShareClick, onFavoriteClick, isFavorite, doctor, onShowAllClick, onDocumentTypeClick,
            onFeedbackTabSelected, feedbackViewState, feedbackSearchText, onFeedbackSearchTextChange, feedbackOrder,
            onFeedbackOrderValueChange, feedbackList, onMakeAppointmentClick, onDateSelected, onTimeSelected,
        )()
    }
}
