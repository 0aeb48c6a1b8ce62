/*
 * Shows HTML-formatted text in Compose by hosting an AppCompatTextView, whose LinkMovementMethod
 * makes the parsed links tappable. The colours and the parsed body are remembered per input. Size,
 * font and colours are applied once, when the view is created, and only the text is reassigned on
 * update.
 */
package ru.lordavel.lanrovex.ui.theme.component

import android.text.method.LinkMovementMethod
import androidx.appcompat.widget.AppCompatTextView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat
import app.theme.ChatTheme
import ru.lordavel.lanrovex.R

/**
 * Without an explicit lineHeight, 1.12 times fontSize is used, so 16.sp yields 17.92.sp.
 */
@Composable
fun HtmlText(
    modifier: Modifier = Modifier,
    text: String,
    fontSize: TextUnit,
    lineHeight: TextUnit = fontSize * 1.12f,
    color: Color,
) {
    val density = LocalDensity.current
    val textColorArgb = remember(color) { color.toArgb() }
    val linkColor = ChatTheme.LocalChatColors.current.linkColor
    val linkColorArgb = remember(linkColor) { linkColor.toArgb() }
    // Compact mode separates block elements with single line breaks rather than blank lines, and
    // parsing reruns only when text changes.
    val body = remember(text) { HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT) }
    AndroidView(
        modifier = modifier,
        factory = { context ->
            AppCompatTextView(context, null).apply {
                // The TextView setter reads this number as sp, so fontSize is taken to be in sp.
                textSize = fontSize.value
                // setLineHeight takes pixels, so the line height is converted through the current
                // density.
                setLineHeight(with(density) { lineHeight.roundToPx() })
                typeface = ResourcesCompat.getFont(context, R.font.regular)
                setTextColor(textColorArgb)
                setLinkTextColor(linkColorArgb)
                // Without LinkMovementMethod the link spans would be drawn but would not respond
                // to taps.
                movementMethod = LinkMovementMethod.getInstance()
            }
        },
        update = { view ->
            view.text = body
        },
    )
}
