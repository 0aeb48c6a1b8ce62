/*
 * Shows a non-transparent alert with a fixed title, the given text as its body, and one button
 * that calls the given callback.
 */
package app.ticket

import androidx.compose.runtime.Composable
import app.dialogs.AlertDialog
import app.dialogs.DialogButtons
import ru.lordavel.lanrovex.R

/**
 * Adds 1 button popup alert dialog about data sent successfully
 *
 * @param onCloseMonitoringDataSentDialog
 * @param monitoringDataSentDialogText
 */
@Composable
fun showSentDialog(onCloseMonitoringDataSentDialog: () -> Unit, monitoringDataSentDialogText: String) {
    // Nothing here tracks whether the dialog is open, so it shows for as long as the caller keeps
    // composing this function.
    AlertDialog(
        titleRes = R.string.monitoring_alert_sent_successful_title,
        bodyTextRes = null,
        body = monitoringDataSentDialogText,
        isTransparent = false,
        dialogType = DialogButtons.Single(
            buttonText = R.string.monitoring_alert_need_consultation_ok,
            onClick = onCloseMonitoringDataSentDialog
        )
    )
}
