/*
 * Draws the date dialog's two action-sheet buttons in its row: a light negative one bound to
 * HideDialogAction and a primary positive one bound to ShowDialogAction, both for the same
 * fragment.
 */
package app.di3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetButton
import androidx.compose.foundation.layout.RowScope as DialogButtonsScope
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle

class AppointmentDateButtons(private val fragment: AppointmentDateDialogFragment) {

    @Composable
    operator fun invoke(scope: DialogButtonsScope) {
        scope.actionSheetButton(
            stringResource(R.string.dialog_negative_action),
            ButtonStyle.LIGHT,
            HideDialogAction(fragment),
        )
        // Only the positive action is remembered across recompositions; the negative action object
        // is built anew on each one.
        scope.actionSheetButton(
            stringResource(R.string.dialog_positive_action),
            ButtonStyle.PRIMARY,
            remember { ShowDialogAction(fragment) },
        )
    }
}
