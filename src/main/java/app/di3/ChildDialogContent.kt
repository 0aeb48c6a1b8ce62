/*
 * Lays out the children's dialog body: a title, then a subtitle, then a button container whose row
 * ChildDialogButtons fills.
 */
package app.di3

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetContainer as DialogButtons
import app.dialogs.caption
import app.dialogs.heading
import ru.lordavel.lanrovex.R
import androidx.compose.foundation.layout.ColumnScope

internal class ChildDialogContent(private val fragment: ChildAppointmentDialogFragment) {

    @Composable
    fun Content(dialog: ColumnScope) {
        heading(stringResource(R.string.dialog_appointment_for_children_title))
        caption(stringResource(R.string.dialog_appointment_for_children_subtitle))
        DialogButtons {
            // Inside the container's lambda, this is the row scope the button is added to.
            ChildDialogButtons(fragment).Content(dialogScope = this)
        }
    }
}
