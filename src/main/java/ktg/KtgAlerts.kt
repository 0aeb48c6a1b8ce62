/*
 * Composable wrappers around the shared AlertDialog that draw the stop, send, upload-retry,
 * upload-progress and upload-success dialogs. Each one fixes its title and body string resources,
 * picks a DialogButtons variant, and passes the caller's lambdas through as the button actions.
 * They keep no state, so the caller chooses when each dialog is composed and what each button then
 * does.
 */
package ktg

import androidx.compose.runtime.Composable
import app.dialogs.AlertDialog
import app.dialogs.DialogButtons
import ru.lordavel.lanrovex.R

@Composable
fun stopRecordAlert(
    onFinishRecord: () -> Unit,
    onContinueClick: () -> Unit
) {
    // Finish is the positive action and cancel the negative one, which hands control back through
    // onContinueClick; there is no body text.
    AlertDialog(
        titleRes = R.string.ktg_alert_stop_before_recommended_time_title,
        bodyTextRes = null,
        isTransparent = false,
        dialogType = DialogButtons.DoubleHorizontal(
            positiveButtonText = R.string.ktg_alert_finish,
            negativeButtonText = R.string.ktg_alert_cancel,
            onPositiveAction = onFinishRecord,
            onNegativeAction = onContinueClick
        )
    )
}

/**
 * textRes holds a default body string, and a caller may pass another one to keep the same title
 * and buttons.
 */
@Composable
fun laterAlert(
    onContinueClick: () -> Unit,
    onLaterClick: () -> Unit,
    textRes: Int = R.string.ktg_alert_stop_before_five_minutes_text
) {
    // Only the second label is given; the "continue" button comes from DoubleVertical's default.
    AlertDialog(
        titleRes = R.string.ktg_alert_stop_before_recommended_time_title,
        bodyTextRes = textRes,
        isTransparent = false,
        dialogType = DialogButtons.DoubleVertical(
            negativeButtonText = R.string.ktg_alert_continue_later,
            onPositiveAction = onContinueClick,
            onNegativeAction = onLaterClick
        )
    )
}

@Composable
fun stopRecordTextAlert(
    onFinishRecord: () -> Unit,
    onContinueClick: () -> Unit
) {
    // Same buttons and callbacks as stopRecordAlert, with the explanatory body text added under
    // the title.
    AlertDialog(
        titleRes = R.string.ktg_alert_stop_before_recommended_time_title,
        bodyTextRes = R.string.ktg_alert_stop_before_recommended_time_text,
        isTransparent = false,
        dialogType = DialogButtons.DoubleHorizontal(
            positiveButtonText = R.string.ktg_alert_finish,
            negativeButtonText = R.string.ktg_alert_cancel,
            onPositiveAction = onFinishRecord,
            onNegativeAction = onContinueClick
        )
    )
}

/**
 * The roles are crossed compared with the stop dialogs: here finishing the record is the negative
 * action, not the positive one.
 */
@Composable
fun sendRecordAlert(
    onFinishRecord: () -> Unit,
    onContinueClick: () -> Unit
) {
    // "Continue" calls onContinueClick and the send-record button calls onFinishRecord.
    AlertDialog(
        titleRes = R.string.ktg_recommended_time_achieve,
        bodyTextRes = null,
        isTransparent = false,
        dialogType = DialogButtons.DoubleVertical(
            negativeButtonText = R.string.ktg_alert_send_record,
            onPositiveAction = onContinueClick,
            onNegativeAction = onFinishRecord
        )
    )
}

@Composable
fun repeatUploadAlert(
    onClickRepeat: () -> Unit
) {
    // Only one action, the retry callback, is wired into the buttons.
    AlertDialog(
        titleRes = R.string.ktg_upload_dialog_error_title,
        bodyTextRes = null,
        isTransparent = false,
        dialogType = DialogButtons.Single(
            buttonText = R.string.ktg_upload_repeat,
            onClick = onClickRepeat
        )
    )
}

@Composable
fun loadingAlert(progress: Float) {
    // No callbacks are given, so the dialog only reflects progress; the caller must recompose it
    // with new values and stop composing it when the upload ends.
    AlertDialog(
        titleRes = R.string.ktg_upload_dialog_loading_title,
        bodyTextRes = null,
        isTransparent = false,
        dialogType = DialogButtons.Progress(progress = progress)
    )
}

@Composable
fun successAlert(onClickContinue: () -> Unit) {
    // A single continue button hands control back through onClickContinue.
    AlertDialog(
        titleRes = R.string.ktg_upload_dialog_success_title,
        bodyTextRes = R.string.ktg_upload_dialog_success_text,
        isTransparent = false,
        dialogType = DialogButtons.Single(
            buttonText = R.string.ktg_continue_uppercase,
            onClick = onClickContinue
        )
    )
}
