package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Button sizes: paddings, text and icon size, and the corner radius of each [ButtonShape]. */
enum class ButtonSize(
    val height: Dp,
    val horizontalPadding: Dp,
    val verticalPadding: Dp,
    val textSize: Dp,
    val iconSize: Dp,
    val roundedCornerRadius: Dp,
    val circleCornerRadius: Dp,
) {
    L(56.dp, 24.dp, 16.dp, 16.dp, 24.dp, 12.dp, 28.dp),
    M(48.dp, 20.dp, 12.dp, 16.dp, 20.dp, 10.dp, 24.dp),
    S(36.dp, 16.dp, 8.dp, 14.dp, 16.dp, 8.dp, 18.dp),
}
