/*
 * Loading placeholders for Compose: two theme colours supplied through a composition local, a
 * helper that mixes them, and a modifier that paints a block over the laid-out area, fading it
 * while animation is on.
 */
package shimmer

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp

/** Colours of loading placeholders. */
data class ShimmerTheme(val primary: Color, val secondary: Color)

val LocalShimmerTheme = staticCompositionLocalOf { ShimmerTheme(Color(0xFFE0E0E0), Color(0xFFF5F5F5)) }

/** The colour halfway between the two theme colours. */
fun mergeShimmerColors(secondary: Color, primary: Color): Color = lerp(secondary, primary, 0.5f)

/**
 * While visible, hides the content under a pulsing block of the given colour, with rounded corners
 * when rounded is set and clipped to a circle when circle is set.
 */
@Composable
fun shimmerModifier(
    color: Color,
    visible: Boolean,
    circle: Boolean,
    rounded: Boolean,
    animate: Boolean,
    offsetX: Float,
    offsetY: Float,
): Modifier {
    if (!visible) return Modifier
    // Alpha runs from 1 to 0.4 in 800 ms and back, so one full pulse takes 1.6 s; with animation
    // off it stays at 1.
    val alpha = if (animate) {
        rememberInfiniteTransition(label = "shimmer").animateFloat(
            initialValue = 1f,
            targetValue = 0.4f,
            animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse),
            label = "shimmer",
        ).value
    } else 1f
    // drawContent is never called in this block, so only the placeholder is drawn and the content
    // stays hidden.
    return Modifier.drawWithContent {
        val radius = when {
            // A 40 × 30 px area gives a circle radius of 15 px; rounded at density 2.5 gives 10
            // px.
            circle -> size.minDimension / 2
            rounded -> 4 * density
            else -> 0f
        }
        // The colour's own alpha is scaled, so 0.8 at pulse 0.4 draws 0.32; the default size runs
        // from the offset to the area's far corner.
        drawRoundRect(
            color = color.copy(alpha = color.alpha * alpha),
            topLeft = Offset(offsetX, offsetY),
            cornerRadius = CornerRadius(radius, radius),
        )
    }
}

