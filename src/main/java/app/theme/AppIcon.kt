/*
 * Draws a drawable resource as a square image at one of three fixed sizes, recolored by a tint
 * filter; it has no content description, so accessibility services treat it as decorative.
 */
package app.theme

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Icon sizes. */
enum class IconSize(val size: Dp) { S(16.dp), M(24.dp), L(32.dp) }

/** A drawable icon of the given size, painted in [tint]. */
@Composable
fun AppIcon(modifier: Modifier, size: IconSize, @DrawableRes icon: Int, tint: Color) {
    // ColorFilter.tint paints every visible pixel of the drawable in [tint], so the drawable's own
    // colors never show.
    Image(
        painter = painterResource(icon),
        contentDescription = null,
        modifier = modifier.size(size.size),
        colorFilter = ColorFilter.tint(tint),
    )
}
