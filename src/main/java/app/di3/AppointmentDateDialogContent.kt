/*
 * Builds the confirm dialog's body: a title that formats the fragment's date twice, as dd.MM.yy
 * and as HH:mm, and then the button row.
 */
package app.di3

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetContainer
import app.dialogs.heading
import androidx.compose.foundation.layout.ColumnScope as ScreenNavigator
import ru.lordavel.lanrovex.R

class AppointmentDateDialogContent(private val fragment: AppointmentDateDialogFragment) {

    @Composable
    operator fun invoke(scope: ScreenNavigator) {
        heading(
            stringResource(
                R.string.appointment_create_action_dialog_title,
                fragment.dialogDateFormat.format(fragment.date),
                fragment.dialogTimeFormat.format(fragment.date),
            )
        )
        actionSheetContainer {
            // The container's receiver is the row scope that AppointmentDateButtons draws into.
            AppointmentDateButtons(fragment).invoke(this)
        }
    }
}
