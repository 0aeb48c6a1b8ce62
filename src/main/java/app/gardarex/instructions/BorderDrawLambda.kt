/*
 * Content-draw callback that draws the wrapped content and then a full-height line in the given
 * color at the left edge.
 */
package app.gardarex.instructions

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

class BorderDrawLambda(private val color: Color) : (ContentDrawScope) -> Unit {
    override fun invoke(p: ContentDrawScope) {
        // Drawing the content first keeps the line above it; a stroke of 2 * density pixels is 2
        // dp, e.g. 4 px at density 2.
        p.drawContent()
        // Vertical line along the left edge
        p.drawLine(
            color = color,
            start = Offset(0f, 0f),
            end = Offset(0f, p.size.height),
            strokeWidth = 2 * p.density,
        )
    }
}
