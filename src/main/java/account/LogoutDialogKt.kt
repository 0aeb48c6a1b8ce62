package account

import androidx.compose.runtime.Composable
import dialogs.AlertDialog
import app.dialogs.DialogButtons
import ru.lordavel.lanrovex.R

@Composable
fun showLogoutConfirmDialog(onNegativeAction: () -> Unit, onPositiveAction: () -> Unit)
{
    // The left button carries the positive label and runs onPositiveAction. The right button runs
    // onNegativeAction.
    AlertDialog(
        title = R.string.dialog_logout_title,
        buttons = DialogButtons.DoubleHorizontal(
            leftButton = R.string.dialog_logout_positive_action,
            rightButton = R.string.dialog_logout_negative_action,
            onLeftClick = onPositiveAction,
            onRightClick = onNegativeAction
        ),
        isCancelable = true
    )
}
