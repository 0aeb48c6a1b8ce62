/*
 * Draws the single primary button of the already-created dialog, in the row scope that
 * AlreadyCreatedDialogContent's action sheet container supplies. Its label comes from a string
 * resource, and a tap runs the stored onConfirm callback.
 */
package app.consultation.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetButton
import androidx.compose.foundation.layout.RowScope as DialogButtonScope
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle

class AlreadyCreatedDialogButtons constructor(
    private val onConfirm: () -> Unit
) {
    @Composable
    operator fun invoke(scope: DialogButtonScope) {
        scope.actionSheetButton(
            stringResource(R.string.dialog_duty_consultation_already_created_action),
            ButtonStyle.PRIMARY,
            onConfirm
        )
    }
}
