package app.di3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ble.stringResource
import app.dialogs.actionSheetButton
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import w.m1_2

/**
 * Has a single primary button, so the child dialog offers no separate cancel choice.
 */
internal class ChildDialogButtons(private val fragment: ChildAppointmentDialogFragment) {

    @Composable
    fun Content(dialogScope: m1_2) {
        // Keyed on the fragment, so a new close callback is built only when the fragment instance
        // changes.
        actionSheetButton(
            scope = dialogScope,
            text = stringResource(R.string.dialog_appointment_for_children_button_action),
            style = ButtonStyle.PRIMARY,
            onClick = remember(fragment) { ChildDialogCloseRef(fragment) }
        )
    }
}
