/*
 * Draws the oversize dialog's single primary OK button, which closes the fragment through
 * OversizeDismissReference.
 */
package app.di3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetButton
import androidx.compose.foundation.layout.RowScope as DialogButtonsScope
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle

class OkButtonContent(private val fragment: OversizeDialogFragment) {

    @Composable
    operator fun invoke(scope: DialogButtonsScope) {
        // The action is remembered per fragment, so recompositions reuse the same object until the
        // fragment changes.
        scope.actionSheetButton(
            stringResource(R.string.okay),
            ButtonStyle.PRIMARY,
            remember(fragment) { OversizeDismissReference(fragment) },
        )
    }
}
