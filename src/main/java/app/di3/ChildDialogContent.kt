package app.di3

import androidx.compose.runtime.Composable
import app.ble.stringResource
import app.dialogs.DialogButtons
import app.dialogs.caption
import app.dialogs.heading
import ru.lordavel.lanrovex.R
import w.u_2

/**
 * Same layout as the adult dialog (title, subtitle, buttons) but with the child strings.
 */
internal class ChildDialogContent(private val fragment: ChildAppointmentDialogFragment) {

    @Composable
    fun Content(dialog: u_2) {
        heading(stringResource(R.string.dialog_appointment_for_children_title))
        caption(stringResource(R.string.dialog_appointment_for_children_subtitle))
        DialogButtons {
            ChildDialogButtons(fragment).Content(dialogScope = this)
        }
    }
}
