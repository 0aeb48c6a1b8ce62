/*
 * Content-draw callback that renders the wrapped content and then strokes a line in the given
 * color along its left edge.
 */
package app.gardarex.instructions

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

class CircleDrawLambda(
    private val color: Color,
) : (ContentDrawScope) -> Unit {
    override fun invoke(p: ContentDrawScope) {
        // The content is drawn before the line so the line stays on top; its width of 2 * density
        // pixels is 2 dp, e.g. 6 px at density 3.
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
