package app.di3

import androidx.compose.runtime.Composable
import app.ble.stringResource
import app.dialogs.DialogButtons
import app.dialogs.caption
import app.dialogs.heading
import ru.lordavel.lanrovex.R
import w.u_2

/**
 * Renders the title, the subtitle, then the buttons, passing the fragment down so the buttons can
 * close it.
 */
internal class AdultDialogContent(private val fragment: AdultAppointmentDialogFragment) {

    @Composable
    fun Content(dialog: u_2) {
        heading(text = stringResource(R.string.dialog_appointment_for_adults_title))
        caption(text = stringResource(R.string.dialog_appointment_for_adults_subtitle))
        DialogButtons {
            AdultDialogButtons(fragment).Content(dialogScope = this)
        }
    }
}
