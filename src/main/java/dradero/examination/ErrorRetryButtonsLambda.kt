/*
 * Emits the two primary buttons of the send-error dialog into a RowScope, retry first and dismiss
 * second, each wired to its captured callback. Both labels are read with stringResource, so invoke
 * must run inside a composition.
 */
package dradero.examination

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetButton
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle

/**
 * Кнопки диалога ошибки отправки: повторить и закрыть.
 */
public final class ErrorRetryButtonsLambda(
    private val onRetry: () -> Unit,
    private val onDismiss: () -> Unit,
) {
    @Composable
    public operator fun RowScope.invoke() {
        actionSheetButton(
        text = stringResource(R.string.ktg_iiot_error_while_sending_dialog_btn_retry),
        type = ButtonStyle.PRIMARY,
        onClick = onRetry,
        )
        actionSheetButton(
        text = stringResource(R.string.ktg_iiot_error_while_sending_dialog_btn_dismiss),
        type = ButtonStyle.PRIMARY,
        onClick = onDismiss,
        )
    }
}
