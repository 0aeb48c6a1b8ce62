/*
 * Fills a column-scoped dialog body with the success-sent heading and one primary button inside an
 * action sheet container; the button calls onConfirm. The button label reuses the dismiss string
 * of the send-error dialog. Strings come from stringResource, so invoke needs a composition and a
 * ColumnScope receiver.
 */
package dradero.examination

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetButton
import app.dialogs.actionSheetContainer
import app.dialogs.heading
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle

/**
 * Содержимое диалога об успешной отправке данных: заголовок и кнопка закрытия.
 */
public final class SuccessDialogLambda(
    private val onConfirm: () -> Unit,
) {
    @Composable
    public operator fun ColumnScope.invoke() {
        heading(
        value = stringResource(R.string.ktg_iiot_data_success_sent_dialog_title),
        )
        actionSheetContainer {
            actionSheetButton(
            text = stringResource(R.string.ktg_iiot_error_while_sending_dialog_btn_dismiss),
            type = ButtonStyle.PRIMARY,
            onClick = onConfirm,
            )
        }
    }
}
