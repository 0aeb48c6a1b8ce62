/*
 * Lays out the adult dialog body: a title, then a subtitle, then a button container whose row
 * AdultDialogButtons fills for the same fragment.
 */
package app.di3

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetContainer as DialogButtons
import app.dialogs.caption
import app.dialogs.heading
import ru.lordavel.lanrovex.R
import androidx.compose.foundation.layout.ColumnScope

internal class AdultDialogContent(private val fragment: AdultAppointmentDialogFragment) {

    @Composable
    fun Content(dialog: ColumnScope) {
        heading(value = stringResource(R.string.dialog_appointment_for_adults_title))
        caption(value = stringResource(R.string.dialog_appointment_for_adults_subtitle))
        DialogButtons {
            // Inside the container's lambda, this is the row scope the buttons are added to.
            AdultDialogButtons(fragment).Content(dialogScope = this)
        }
    }
}
