/*
 * Adds the single primary button to the children's dialog row. Pressing it closes the fragment.
 * The callback is remembered per fragment, so recomposition reuses it.
 */
package app.di3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetButton
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import androidx.compose.foundation.layout.RowScope

internal class ChildDialogButtons(private val fragment: ChildAppointmentDialogFragment) {

    @Composable
    fun Content(dialogScope: RowScope) {
        dialogScope.actionSheetButton(
            text = stringResource(R.string.dialog_appointment_for_children_button_action),
            type = ButtonStyle.PRIMARY,
            onClick = remember(fragment) { ChildDialogCloseRef(fragment) }
        )
    }
}
