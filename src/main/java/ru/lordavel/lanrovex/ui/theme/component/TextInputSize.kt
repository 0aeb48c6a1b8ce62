package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Text field sizes: paddings, text, icon size and the corner radius of each [CardShape]. */
enum class TextInputSize(
    val paddingStart: Dp,
    val paddingTop: Dp,
    val fontSize: TextUnit,
    val lineHeight: TextUnit,
    val size: Dp,
    val cornerA: Dp,
    val cornerB: Dp,
) {
    L(16.dp, 16.dp, 16.sp, 20.sp, 24.dp, 24.dp, 12.dp),
    M(16.dp, 12.dp, 16.sp, 20.sp, 20.dp, 22.dp, 10.dp),
    S(12.dp, 8.dp, 14.sp, 18.sp, 16.dp, 18.dp, 8.dp);

    val horizontalPadding: Dp get() = paddingStart
    val verticalPadding: Dp get() = paddingTop
    val cornerRadius: Dp get() = cornerB
}
