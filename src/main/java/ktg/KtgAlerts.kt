package ktg

import androidx.compose.runtime.Composable
import dialogs.AlertDialog
import app.dialogs.DialogButtons
import ru.lordavel.lanrovex.R

/**
 * Same title and buttons as stopRecordTextAlert, but without body text.
 */
@Composable
fun stopRecordAlert(
    onFinishRecord: () -> Unit,
    onContinueClick: () -> Unit
) {
    // cancelable = false here and in every dialog below, so only a button closes it.
    AlertDialog(
        title = R.string.ktg_alert_stop_before_recommended_time_title,
        text = null,
        cancelable = false,
        buttons = DialogButtons.DoubleHorizontal(
            primaryText = R.string.ktg_alert_finish,
            secondaryText = R.string.ktg_alert_cancel,
            onPrimaryButtonClick = onFinishRecord,
            onSecondaryButtonClick = onContinueClick
        )
    )
}

/**
 * textRes lets callers reuse this dialog with other body text; the five-minute text is the
 * default.
 */
@Composable
fun laterAlert(
    onContinueClick: () -> Unit,
    onLaterClick: () -> Unit,
    textRes: Int = R.string.ktg_alert_stop_before_five_minutes_text
) {
    // Only the primary label is given; the secondary label comes from DoubleVertical's default.
    AlertDialog(
        title = R.string.ktg_alert_stop_before_recommended_time_title,
        text = textRes,
        cancelable = false,
        buttons = DialogButtons.DoubleVertical(
            primaryText = R.string.ktg_alert_continue_later,
            onPrimaryButtonClick = onContinueClick,
            onSecondaryButtonClick = onLaterClick
        )
    )
}

@Composable
fun stopRecordTextAlert(
    onFinishRecord: () -> Unit,
    onContinueClick: () -> Unit
) {
    AlertDialog(
        title = R.string.ktg_alert_stop_before_recommended_time_title,
        text = R.string.ktg_alert_stop_before_recommended_time_text,
        cancelable = false,
        buttons = DialogButtons.DoubleHorizontal(
            primaryText = R.string.ktg_alert_finish,
            secondaryText = R.string.ktg_alert_cancel,
            onPrimaryButtonClick = onFinishRecord,
            onSecondaryButtonClick = onContinueClick
        )
    )
}

@Composable
fun sendRecordAlert(
    onFinishRecord: () -> Unit,
    onContinueClick: () -> Unit
) {
    // Buttons map crosswise: the primary send-record button calls onContinueClick, and the
    // secondary calls onFinishRecord.
    AlertDialog(
        title = R.string.ktg_recommended_time_achieve,
        text = null,
        cancelable = false,
        buttons = DialogButtons.DoubleVertical(
            primaryText = R.string.ktg_alert_send_record,
            onPrimaryButtonClick = onContinueClick,
            onSecondaryButtonClick = onFinishRecord
        )
    )
}

/**
 * The repeat button is the only way out of this dialog.
 */
@Composable
fun repeatUploadAlert(
    onClickRepeat: () -> Unit
) {
    AlertDialog(
        title = R.string.ktg_upload_dialog_error_title,
        text = null,
        cancelable = false,
        buttons = DialogButtons.Single(
            text = R.string.ktg_upload_repeat,
            onClick = onClickRepeat
        )
    )
}

/**
 * It has no buttons, so the user cannot dismiss it; the caller must stop showing it.
 */
@Composable
fun loadingAlert(progress: Float) {
    AlertDialog(
        title = R.string.ktg_upload_dialog_loading_title,
        text = null,
        cancelable = false,
        buttons = DialogButtons.Progress(progress = progress)
    )
}

@Composable
fun successAlert(onClickContinue: () -> Unit) {
    AlertDialog(
        title = R.string.ktg_upload_dialog_success_title,
        text = R.string.ktg_upload_dialog_success_text,
        cancelable = false,
        buttons = DialogButtons.Single(
            text = R.string.ktg_continue_uppercase,
            onClick = onClickContinue
        )
    )
}
