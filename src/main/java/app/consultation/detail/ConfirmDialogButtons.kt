package app.consultation.detail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetButton
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import w.m1_2

class ConfirmDialogButtons(
    private val flagState: MutableState<Boolean>,
    private val fragment: CreateConsultationDetailFragment
) :
    Function1<m1_2, Unit> {
    @Composable
    override operator fun invoke(scope: m1_2) {
        // The negative choice only closes the dialog by clearing the flag; nothing is confirmed.
        scope.actionSheetButton(
            title = stringResource(R.string.dialog_negative_action),
            style = ButtonStyle.LIGHT,
            onClick = { this.flagState.value = false })
        // Clears the flag first, then calls confirm(), so the dialog is hidden on every positive
        // tap.
        scope.actionSheetButton(
            title = stringResource(R.string.dialog_positive_action),
            style = ButtonStyle.PRIMARY,
            onClick = {
                this.flagState.value = false
                this.fragment.viewModel.confirm()
            })
    }
}
