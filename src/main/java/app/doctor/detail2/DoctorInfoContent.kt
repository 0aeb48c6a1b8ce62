package app.doctor.detail2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.model2.FeedbackItem
import app.model4.Doctor

/**
 * The card's panel (DoctorDetailPanel) with the arguments it is drawn with: the workplaces' "all"
 * link and the diplomas' rows.
 */
class DoctorInfoContent(
    private val modifier: Modifier,
    private val doctor: Doctor,
    private val onBookClick: () -> Unit,
    private val onDoctorSelect: (FeedbackItem) -> Unit,
) {
    @Composable
    operator fun invoke() {
        DoctorDetailSections.DoctorDetailPanel(
            modifier,
            doctor,
            onBookClick,
            onDoctorSelect,
        )
    }
}
