/*
 * Draws a drawable resource at a square size and recolors it to a single tint while keeping the
 * image's own transparency. On each platform level it uses the color filter available there, and
 * it marks the image as having no content description.
 */
package app.theme

import android.graphics.BlendMode
import androidx.compose.ui.unit.Dp
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asComposeColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource

@Composable
fun TintedIcon(
    modifier: Modifier = Modifier,
    size: Dp,
    drawableRes: Int,
    tint: Color
) {
    val painter = painterResource(drawableRes)
    // BlendModeColorFilter exists only from API 29 (Q). Older devices use PorterDuffColorFilter.
    // With SRC_IN, both keep the drawable's alpha and replace its color with the tint.
    val colorFilter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        BlendModeColorFilter(tint.toArgb(), BlendMode.SRC_IN)
    } else {
        PorterDuffColorFilter(tint.toArgb(), PorterDuff.Mode.SRC_IN)
    }

    // A null contentDescription means accessibility services treat the icon as decorative.
    Image(
        painter = painter,
        contentDescription = null,
        modifier = modifier.size(size),
        colorFilter = colorFilter.asComposeColorFilter()
    )
}
