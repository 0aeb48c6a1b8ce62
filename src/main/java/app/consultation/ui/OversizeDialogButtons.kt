/*
 * Draws the oversize dialog's single primary OK button, whose tap runs DismissOkButtonAction for
 * the stored fragment.
 */
package app.consultation.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetButton
import androidx.compose.foundation.layout.RowScope as DialogButtonScope
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle

class OversizeDialogButtons constructor(private val fragment: LanleNorFragment) {
    @Composable
    operator fun invoke(scope: DialogButtonScope) {
        // remember keeps the first action instance across recompositions, so a later, different
        // fragment is not picked up.
        scope.actionSheetButton(
            stringResource(R.string.okay),
            ButtonStyle.PRIMARY,
            remember { DismissOkButtonAction(fragment) })
    }
}
