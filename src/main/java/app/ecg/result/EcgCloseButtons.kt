/*
 * Holds a close callback in an object that, when invoked with a row scope, adds one primary
 * action-sheet button labelled with the close string.
 */
package app.ecg.result

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetButton
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import androidx.compose.foundation.layout.RowScope

internal class EcgCloseButtons(private val onClose: () -> Unit) {

    /**
     * The scope is passed in because actionSheetButton is called on a RowScope.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
        scope.actionSheetButton(
            text = stringResource(R.string.ecg_dialog_button_close),
            type = ButtonStyle.PRIMARY,
            onClick = onClose
        )
    }
}
