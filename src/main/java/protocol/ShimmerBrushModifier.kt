/*
 * Composable modifier extension that appends a shimmer built from the theme's secondary and
 * primary colors; the merged colors are remembered and recomputed only when either theme color
 * changes.
 */
package protocol

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import shimmer.LocalShimmerTheme
import shimmer.mergeShimmerColors
import shimmer.shimmerModifier

val ShimmerBrushModifier: @Composable Modifier.() -> Modifier = {
    val secondary = LocalShimmerTheme.current.secondary
    val primary = LocalShimmerTheme.current.primary

    val shimmerColors = remember(secondary, primary) {
        mergeShimmerColors(secondary, primary)
    }

    then(
        shimmerModifier(shimmerColors, true, false, true, true, 0.0F, 0.0F),
    )
}
