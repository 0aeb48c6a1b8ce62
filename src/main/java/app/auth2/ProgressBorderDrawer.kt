/*
 * Draw callback that paints the content first and then a 2 dp vertical line over it. The line is
 * inset 6 dp from the left and 8 dp from the top and bottom, and its opacity follows the progress
 * state.
 */
package app.auth2

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.dp

@Suppress("TYPEALIAS_EXPANSION_DEPRECATION")
internal class ProgressBorderDrawer(
    private val color: Color,
    private val progress: State<Float>
) : (ContentDrawScope) -> Unit {

    override fun invoke(scope: ContentDrawScope) {
        with(scope) {
            drawContent()
            val left = 6.dp.toPx()
            val top = 8.dp.toPx()
            // progress.value is read at draw time, so the opacity tracks the current progress; for
            // example, 0.5 draws the line at half opacity.
            drawLine(
                color = color,
                start = Offset(left, top),
                end = Offset(6.dp.toPx(), size.height - 8.dp.toPx()),
                strokeWidth = 2.dp.toPx(),
                alpha = progress.value
            )
        }
    }
}
