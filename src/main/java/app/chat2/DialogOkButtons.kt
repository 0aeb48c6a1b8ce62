/*
 * Draws a primary OK button inside an action-sheet row. Clicking it invokes DismissErrorAction,
 * which sets the fragment view model's sendingState back to false.
 */
package app.chat2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetButton
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle

@Composable
fun RowScope.DialogOkButtons(consultationFragment: ConsultationFragment) {
    actionSheetButton(
        text = stringResource(R.string.okay),
        type = ButtonStyle.PRIMARY,
        onClick = remember { DismissErrorAction(consultationFragment) }
    )
}
