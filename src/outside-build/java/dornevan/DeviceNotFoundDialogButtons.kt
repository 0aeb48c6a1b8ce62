/*
 * Adds two action-sheet buttons to an m1_2 receiver, with labels taken from the device-not-found
 * dialog string resources. The light-styled negative button and the primary-styled positive button
 * each forward their click to the callback the caller passes in.
 */
package dornevan

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetButton
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import w.m1_2

@Composable
fun m1_2.DeviceNotFoundDialogButtons(
    onNegativeClick: () -> Unit,
    onPositiveClick: () -> Unit
) {
    actionSheetButton(
        text = stringResource(R.string.gardarex_iiot_device_not_found_dialog_btn_negative),
        style = ButtonStyle.LIGHT,
        onClick = onNegativeClick
    )
    // Emitted after the negative button, so it comes second in composition order.
    actionSheetButton(
        text = stringResource(R.string.gardarex_iiot_device_not_found_dialog_btn_positive),
        style = ButtonStyle.PRIMARY,
        onClick = onPositiveClick
    )
}
