/*
 * Sets the look, corner choice and dimensions of the theme's buttons; a button takes its height,
 * width, padding and icon size from ButtonSize and picks one of that size's two radii by
 * ButtonShape.
 */
package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Looks of the theme's [Button]: filled, outlined, light-filled and text only. */
enum class ButtonType { PRIMARY, SECONDARY, TERTIARY, QUATERNARY }

/** Which corner radius of its [ButtonSize] a [Button] takes. */
enum class ButtonShape { DEFAULT, SECONDARY }

/** Sizes of the theme's [Button]. */
enum class ButtonSize(
    val height: Dp,
    val minWidth: Dp,
    val horizontalPadding: Dp,
    val iconSize: Dp,
    val defaultCornerRadius: Dp,
    val secondaryCornerRadius: Dp,
) {
    /**
     * Each size's secondary radius is half its height (48 gives 24, 40 gives 20, 32 gives 16), so
     * those corners round the ends fully.
     */
    DEFAULT(48.dp, 120.dp, 20.dp, 20.dp, 12.dp, 24.dp),
    SECONDARY(40.dp, 96.dp, 16.dp, 18.dp, 10.dp, 20.dp),
    TERTIARY(32.dp, 72.dp, 12.dp, 16.dp, 8.dp, 16.dp),
}
