package app.consultation.detail

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetContainer as DialogButtons
import app.dialogs.heading as DialogTitle
import ru.lordavel.lanrovex.R
import java.util.Date

/** Content of the appointment dialog: a title with the date and time, followed by the dialog buttons */
fun AppointmentDialogContent(
    screen: CreateConsultationDetailFragment,
    date: Date,
    visibleState: MutableState<Boolean>
): @Composable ColumnScope.() -> Unit = {
    // Format date
    val dateText = screen.dialogDateFormat.format(date)
    val timeText = screen.dialogTimeFormat.format(date)
    // Show appointment title
    DialogTitle(
        stringResource(R.string.appointment_create_action_dialog_title, dateText, timeText)
    )
    // Show dialog buttons
    DialogButtons {
        // The actions get the same visibleState and screen as the dialog, so they share its
        // visibility state.
        ConfirmDialogButtons(visibleState, screen)(this)
    }
}
