/*
 * Lays out the oversize dialog: a heading from a string resource, then an action sheet container
 * whose button row is OversizeDialogButtons, built with the container's scope and this content's
 * fragment.
 */
package app.consultation.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetContainer
import app.dialogs.heading
import androidx.compose.foundation.layout.ColumnScope as DialogScope
import ru.lordavel.lanrovex.R

class OversizeDialogContent constructor(private val fragment: LanleNorFragment) {
    @Composable
    operator fun invoke(scope: DialogScope) {
        heading(stringResource(R.string.consultation_file_oversize))
        actionSheetContainer(
            content = {
                OversizeDialogButtons(fragment).invoke(this)
            })
    }
}
