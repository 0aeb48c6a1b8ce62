package app.consultation.detail

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialogs.DialogButtons
import app.dialogs.actionSheetButton
import app.dialogs.heading
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import w.u_2

/**
 * Dialog body for an oversized file; its single button hides the dialog through the same
 * view-model flag that OkayClickAction clears.
 */
class OversizeDialog(private val fragment: CreateConsultationDetailFragment) :
    Function1<u_2, Unit> {
    @Composable
    override operator fun invoke(scope: u_2) {
        heading(text = stringResource(R.string.consultation_file_oversize))
        DialogButtons {
            actionSheetButton(
                title = stringResource(R.string.okay),
                style = ButtonStyle.PRIMARY,
                onClick = { fragment.viewModel.fileOversizeDialogVisible.value = false })
        }
    }
}
