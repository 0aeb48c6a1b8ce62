/*
 * Draws the body of an error dialog: a title string, then an action sheet whose content comes from
 * ErrorRetryButtonsLambda with the error code and both callbacks.
 */
package dradero.examination

import androidx.compose.runtime.Composable
import app.dialogs.actionSheetContainer
import app.dialogs.heading
import navigation.ScreenNavigator
import ru.lordavel.lanrovex.R
import app.ble.g0_2

class DialogErrorContent(
    private val errorCode: Int,
    private val onRetry: () -> Unit,
    private val onDismiss: () -> Unit,
) {

    /**
     * As an extension invoke, this runs with a ScreenNavigator receiver, which heading and
     * actionSheetContainer use.
     */
    @Composable
    operator fun ScreenNavigator.invoke() {
        heading(g0_2.i(R.string.ktg_iiot_error_while_sending_dialog_title))

        actionSheetContainer(
            content = ErrorRetryButtonsLambda(
                errorCode = errorCode,
                onRetry = onRetry,
                onDismiss = onDismiss
            )
        )
    }
}
