package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import dialogs.actionSheetButton
import ru.lordavel.lanrovex.R

/**
 * The negative button comes first and the positive second, so their stacking order in the Column
 * follows these calls.
 */
@Composable
fun ColumnScope.DialogButtonsContent(
    onNegativeClick: () -> Unit,
    onPositiveClick: () -> Unit
) {
    // The labels are the GPS-enable strings, so every caller shows that text.
    actionSheetButton(
        title = stringResource(R.string.bt_enable_gps_btn_negative),
        style = ButtonStyle.LIGHT,
        onTap = onNegativeClick
    )

    actionSheetButton(
        title = stringResource(R.string.bt_enable_gps_btn_positive),
        style = ButtonStyle.PRIMARY,
        onTap = onPositiveClick
    )
}
