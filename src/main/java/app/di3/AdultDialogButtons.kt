package app.di3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ble.stringResource
import app.dialogs.actionSheetButton
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import w.m1_2

/**
 * Cancel only closes the dialog, while the primary action closes it and also runs onDismiss.
 */
internal class AdultDialogButtons(private val fragment: AdultAppointmentDialogFragment) {

    @Composable
    fun Content(dialogScope: m1_2) {
        actionSheetButton(
            scope = dialogScope,
            text = stringResource(R.string.dialog_appointment_for_adults_button_cancel),
            style = ButtonStyle.LIGHT,
            onClick = AdultDialogDismissRef(fragment)
        )

        // The confirm callback is remembered, so recomposition reuses the same instance.
        actionSheetButton(
            scope = dialogScope,
            text = stringResource(R.string.dialog_appointment_for_adults_button_action),
            style = ButtonStyle.PRIMARY,
            onClick = remember { DismissAndConfirmAction(fragment) }
        )
    }
}
