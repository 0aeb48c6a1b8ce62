/*
 * Lays out the already-created dialog body: a title, a subtitle, then an action sheet container
 * holding the button row. The confirm callback is not used here and is only passed through to
 * AlreadyCreatedDialogButtons.
 */
package app.consultation.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetContainer
import app.dialogs.caption
import app.dialogs.heading
import androidx.compose.foundation.layout.ColumnScope as DialogScope
import ru.lordavel.lanrovex.R

class AlreadyCreatedDialogContent constructor(
    private val onConfirm: () -> Unit
) {
    @Composable
    operator fun invoke(scope: DialogScope) {
        heading(stringResource(R.string.dialog_duty_consultation_already_created_title))
        caption(stringResource(R.string.dialog_duty_consultation_already_created_subtitle))
        // The button row is built anew on each composition and receives the container's scope as
        // this.
        actionSheetContainer(
            content = {
                AlreadyCreatedDialogButtons(onConfirm).invoke(this)
            })
    }
}
