package dradero.examination

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetContainer
import app.dialogs.heading
import ru.lordavel.lanrovex.R

/**
 * Shows the sending-error title, then retry and dismiss buttons; the title is the same for every
 * errorCode.
 */
class DialogErrorContent(
    private val errorCode: Int,
    private val onRetry: () -> Unit,
    private val onDismiss: () -> Unit,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        heading(stringResource(R.string.ktg_iiot_error_while_sending_dialog_title))
        // The buttons lambda receives both callbacks unchanged.
        actionSheetContainer(
            content = {
                with(ErrorRetryButtonsLambda(onRetry = onRetry, onDismiss = onDismiss)) { invoke() }
            }
        )
    }
}
