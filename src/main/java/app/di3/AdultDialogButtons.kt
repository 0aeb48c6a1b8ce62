/*
 * Adds two buttons to the adult dialog's row. The light one only dismisses the fragment. The
 * primary one dismisses it and then calls the fragment's onDismiss.
 */
package app.di3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetButton
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import androidx.compose.foundation.layout.RowScope

internal class AdultDialogButtons(private val fragment: AdultAppointmentDialogFragment) {

    @Composable
    fun Content(dialogScope: RowScope) {
        dialogScope.actionSheetButton(
            text = stringResource(R.string.dialog_appointment_for_adults_button_cancel),
            type = ButtonStyle.LIGHT,
            onClick = AdultDialogDismissRef(fragment)
        )

        dialogScope.actionSheetButton(
            text = stringResource(R.string.dialog_appointment_for_adults_button_action),
            type = ButtonStyle.PRIMARY,
            onClick = remember { DismissAndConfirmAction(fragment) }
        )
    }
}
