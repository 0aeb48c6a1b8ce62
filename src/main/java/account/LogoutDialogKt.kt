/*
 * Shows a logout confirmation dialog with a title and two horizontal buttons. The caller's lambdas
 * handle both choices, including hiding the dialog.
 */
package account

import androidx.compose.runtime.Composable
import app.dialogs.AlertDialog
import app.dialogs.DialogButtons
import ru.lordavel.lanrovex.R

@Composable
fun showLogoutConfirmDialog(onNegativeAction: () -> Unit, onPositiveAction: () -> Unit)
{
    // bodyTextRes is null, so the dialog shows only the title above the buttons.
    AlertDialog(
        titleRes = R.string.dialog_logout_title,
        bodyTextRes = null,
        isTransparent = false,
        dialogType = DialogButtons.DoubleHorizontal(
            positiveButtonText = R.string.dialog_logout_positive_action,
            negativeButtonText = R.string.dialog_logout_negative_action,
            onPositiveAction = onPositiveAction,
            onNegativeAction = onNegativeAction
        )
    )
}
