/*
 * Composable modifier extension that appends a shimmer effect, colored with the current shimmer
 * theme's primary value, to the receiver.
 */
package protocol

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import shimmer.LocalShimmerTheme
import shimmer.shimmerModifier

val LoadingBrushModifier: @Composable Modifier.() -> Modifier = {
    then(
        shimmerModifier(
            LocalShimmerTheme.current.primary,
            true, false, true, true, 0.0F, 0.0F,
        ),
    )
}
