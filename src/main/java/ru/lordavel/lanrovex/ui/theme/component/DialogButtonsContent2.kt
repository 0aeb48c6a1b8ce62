package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** The negative and positive GPS-dialog buttons, side by side in the row. */
@Composable
fun RowScope.DialogButtonsContent2(
    onNegative: () -> Unit,
    onPositive: () -> Unit,
) {
    DialogButtonsContent(onNegative, onPositive)
}
