/*
 * Draw lambda that paints a rounded rectangle with 8 dp corners over the whole draw area: first
 * filled with fillColor's current value, then outlined with a 1.5 dp strokeColor border on top.
 */
package monitoring.detail

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

internal class DotIndicatorDrawer(
    private val strokeColor: Color,
    private val fillColor: State<Color>
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) = scope.drawDotIcon()

    private fun DrawScope.drawDotIcon() {
        val cornerRadiusPx = 8.dp.toPx()
        // Reading fillColor.value during drawing means a change of that State is picked up by the
        // draw pass without rebuilding the drawer.
        drawRoundRect(
            color = fillColor.value,
            cornerRadius = CornerRadius(cornerRadiusPx, cornerRadiusPx)
        )
        drawRoundRect(
            color = strokeColor,
            cornerRadius = CornerRadius(cornerRadiusPx, cornerRadiusPx),
            style = Stroke(width = 1.5.dp.toPx())
        )
    }
}
