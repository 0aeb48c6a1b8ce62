/*
 * Content-draw callback that paints the wrapped content first and then a line in the given color
 * down the left edge over it.
 */
package app.gardarex.instructions

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

class ArcDrawLambda(private val color: Color) : (ContentDrawScope) -> Unit {
    override fun invoke(p: ContentDrawScope) {
        // The content comes first so the line lands on top; the 2 * density stroke is 2 dp, e.g. 6
        // px at density 3.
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
