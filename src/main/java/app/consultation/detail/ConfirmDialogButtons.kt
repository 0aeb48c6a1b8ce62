/*
 * Draws the negative and positive buttons of a confirmation action sheet inside the caller's row.
 * Both buttons share one MutableState flag that controls whether the dialog is shown. The negative
 * button only clears the flag. The positive button also asks the fragment's view model to perform
 * the action.
 */
package app.consultation.detail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetButton
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import androidx.compose.foundation.layout.RowScope

class ConfirmDialogButtons(
    private val flagState: MutableState<Boolean>,
    private val fragment: CreateConsultationDetailFragment
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        scope.actionSheetButton(
            text = stringResource(R.string.dialog_negative_action),
            type = ButtonStyle.LIGHT,
            onClick = { this.flagState.value = false })
        // Clears the flag first, then calls onActionClick(), so the dialog is hidden on every positive
        // tap.
        scope.actionSheetButton(
            text = stringResource(R.string.dialog_positive_action),
            type = ButtonStyle.PRIMARY,
            onClick = {
                this.flagState.value = false
                this.fragment.viewModel.onActionClick()
            })
    }
}
