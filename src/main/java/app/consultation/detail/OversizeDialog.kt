/*
 * Composable content for the file-oversize dialog: a heading with the oversize message above an
 * action-sheet container that holds a single OK button.
 */
package app.consultation.detail

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetContainer as DialogButtons
import app.dialogs.actionSheetButton
import app.dialogs.heading
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import androidx.compose.foundation.layout.ColumnScope

class OversizeDialog(private val fragment: CreateConsultationDetailFragment) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        heading(value = stringResource(R.string.consultation_file_oversize))
        DialogButtons {
            // Tapping OK sets the view model's canProceed state to false, the same as
            // OkayClickAction.
            actionSheetButton(
                text = stringResource(R.string.okay),
                type = ButtonStyle.PRIMARY,
                onClick = { fragment.viewModel.getCanProceed().value = false })
        }
    }
}
