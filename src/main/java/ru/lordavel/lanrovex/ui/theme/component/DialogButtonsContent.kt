package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetButton
import ru.lordavel.lanrovex.R

/**
 * The negative button comes first and the positive second, so their order in the Row follows
 * these calls.
 */
@Composable
fun RowScope.DialogButtonsContent(
    onNegativeClick: () -> Unit,
    onPositiveClick: () -> Unit
) {
    // The labels are the GPS-enable strings, so every caller shows that text.
    actionSheetButton(
        text = stringResource(R.string.bt_enable_gps_btn_negative),
        type = ButtonStyle.LIGHT,
        onClick = onNegativeClick
    )

    actionSheetButton(
        text = stringResource(R.string.bt_enable_gps_btn_positive),
        type = ButtonStyle.PRIMARY,
        onClick = onPositiveClick
    )
}
