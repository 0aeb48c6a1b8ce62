/*
 * Fills a column-scoped dialog body with two parts: a heading from the empty-data-sent title
 * string, and one primary button inside an action sheet container. The button's click calls the
 * captured onConfirm. Invoke needs a ColumnScope receiver and a composition, because both strings
 * are read with stringResource.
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
 * Содержимое диалога об отправке пустых данных: заголовок и кнопка подтверждения.
 */
public final class EmptyDataDialogLambda(
    private val onConfirm: () -> Unit,
) {
    @Composable
    public operator fun ColumnScope.invoke() {
        heading(
        value = stringResource(R.string.ktg_iiot_empty_data_sent_dialog_title),
        )
        actionSheetContainer {
            actionSheetButton(
            text = stringResource(R.string.ktg_iiot_empty_data_sent_dialog_btn_ok),
            type = ButtonStyle.PRIMARY,
            onClick = onConfirm,
            )
        }
    }
}
