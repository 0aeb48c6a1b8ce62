/*
 * Draws the app's small icons from drawable resources. All of them except the filter icon are
 * recoloured with the current ChatTheme colours. The tint uses SRC_IN, so each pixel takes the
 * theme colour but keeps its own alpha, and the drawable's shape is preserved. API 29 and later
 * use BlendModeColorFilter, and older versions use the matching PorterDuffColorFilter. Padding set
 * inside each icon is added after the caller's modifier.
 */
package ru.lordavel.lanrovex.ui.theme.component

import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asComposeColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.ChatTheme
import ru.lordavel.lanrovex.R

/**
 * The clip comes before the background so the fill is round, and the padding comes after it, so
 * the filled circle extends 10dp beyond the glyph on each side.
 */
@Composable
fun AddIcon(modifier: Modifier = Modifier) {
    val backgroundColor = ChatTheme.LocalChatColors.current.background
    val iconTint = ChatTheme.LocalChatColors.current.iconTint
    // With contentDescription null, accessibility services treat the icon as decorative, so any
    // label has to come from the enclosing element.
    Image(
        modifier = modifier
            .clip(CircleShape)
            .background(backgroundColor)
            .padding(10.dp),
        painter = painterResource(id = R.drawable.ic_add_16),
        contentDescription = null,
        colorFilter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            BlendModeColorFilter(iconTint.toArgb(), BlendMode.SRC_IN).asComposeColorFilter()
        else
            PorterDuffColorFilter(iconTint.toArgb(), PorterDuff.Mode.SRC_IN).asComposeColorFilter(),
    )
}

/**
 * Padding follows the caller's modifier, so it falls inside any size the caller sets and shrinks
 * the drawn arrow.
 */
@Composable
fun BackIcon(modifier: Modifier = Modifier) {
    val iconColor = ChatTheme.LocalChatColors.current.iconColor
    Image(
        modifier = modifier.padding(horizontal = 4.dp, vertical = 1.dp),
        painter = painterResource(id = R.drawable.ic_arrow_back),
        contentDescription = null,
        colorFilter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            BlendModeColorFilter(iconColor.toArgb(), BlendMode.SRC_IN).asComposeColorFilter()
        else
            PorterDuffColorFilter(iconColor.toArgb(), PorterDuff.Mode.SRC_IN).asComposeColorFilter(),
    )
}

/**
 * Unlike the other icons, the tint is a parameter whose default reads the theme at the call site,
 * so callers can override it.
 */
@Composable
fun ForwardIcon(
    modifier: Modifier = Modifier,
    tint: Color = ChatTheme.LocalChatColors.current.iconTint,
) {
    Image(
        modifier = modifier,
        painter = painterResource(id = R.drawable.ic_arrow_forward),
        contentDescription = null,
        colorFilter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            BlendModeColorFilter(tint.toArgb(), BlendMode.SRC_IN).asComposeColorFilter()
        else
            PorterDuffColorFilter(tint.toArgb(), PorterDuff.Mode.SRC_IN).asComposeColorFilter(),
    )
}

/**
 * Uses the same tint path as BackIcon, with 2dp of padding on every side.
 */
@Composable
fun CloseIcon(modifier: Modifier = Modifier) {
    val iconColor = ChatTheme.LocalChatColors.current.iconColor
    Image(
        modifier = modifier.padding(horizontal = 2.dp, vertical = 2.dp),
        painter = painterResource(id = R.drawable.ic_close),
        contentDescription = null,
        colorFilter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            BlendModeColorFilter(iconColor.toArgb(), BlendMode.SRC_IN).asComposeColorFilter()
        else
            PorterDuffColorFilter(iconColor.toArgb(), PorterDuff.Mode.SRC_IN).asComposeColorFilter(),
    )
}

/**
 * There is no colorFilter, so the drawable keeps its own colours and does not follow the theme.
 */
@Composable
fun FilterIcon(modifier: Modifier = Modifier) {
    Image(
        modifier = modifier.padding(horizontal = 2.dp, vertical = 2.dp),
        painter = painterResource(id = R.drawable.ic_filter),
        contentDescription = null,
    )
}
