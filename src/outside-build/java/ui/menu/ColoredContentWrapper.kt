/*
 * Wraps content and a color value as a composable function object that renders them through
 * ColoredContent.
 */
package ui.menu

import androidx.compose.runtime.Composable

class ColoredContentWrapper(private val color: Long, private val content: @Composable () -> Unit) : @Composable () -> Unit {

    @Composable
    override operator fun invoke() {
        ColoredContent(
            color = color,
            content = content
        )
    }

}
