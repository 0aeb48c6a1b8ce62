package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Tab row sizes: corner radius, tab paddings and text size. */
enum class TabRowSize(
    val cornerRadius: Dp,
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val fontSize: TextUnit,
) {
    M(12.dp, 16.dp, 10.dp, 16.sp),
    S(8.dp, 12.dp, 6.dp, 14.sp),
}
