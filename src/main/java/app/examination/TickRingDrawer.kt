/*
 * Draws a circular recording gauge onto a DrawScope. It draws a thin track arc of scale degrees, a
 * thicker elapsed arc over it, a dot for each baby-pump entry, and the formatted elapsed time.
 * Both arcs start at 105°, measured clockwise from three o'clock, and span the whole canvas.
 */
package app.examination

import android.graphics.Paint
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import kotlin.math.cos
import kotlin.math.sin
import ru.lordavel.lanrovex.ui.ktg.extra.KtgTimerData

class TickRingDrawer(
    val trackColor: Color,
    val scale: Float,
    val progressColor: Color,
    val recordingState: KtgTimerData,
    val tickColor: Color,
    val textPaint: Paint,
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        canvas.drawArc(
            color = trackColor,
            startAngle = 105f,
            sweepAngle = scale,
            useCenter = false,
            style = Stroke(width = 10f, cap = StrokeCap.Round),
        )
        // The sweep is the elapsed share of the track: with scale 300, target 1200 and current 600
        // it is 150°. A target of zero gives a non-finite float, not an exception.
        canvas.drawArc(
            color = progressColor,
            startAngle = 105f,
            sweepAngle = recordingState.current * scale / recordingState.target,
            useCenter = false,
            style = Stroke(width = 15f, cap = StrokeCap.Round),
        )
        val ticks = recordingState.babyPumps
        for (seconds in ticks) {
            // Place each tick mark on the ring around the canvas centre
            val degrees = (seconds * scale / recordingState.target).toDouble() + 15
            val offsetX = -(sin(Math.toRadians(degrees)) * (canvas.size.height / 2f)).toFloat()
            val centerX = canvas.size.width / 2f + offsetX
            val offsetY = (cos(Math.toRadians(degrees)) * (canvas.size.height / 2f)).toFloat()
            canvas.drawCircle(
                color = tickColor,
                radius = 10f,
                center = Offset(centerX, canvas.size.height / 2 + offsetY),
            )
        }
        // The text goes on the native canvas with textPaint, its baseline on the bottom edge and
        // its left end at 43% of the width.
        canvas.drawContext.canvas.nativeCanvas.drawText(
            formatTime(recordingState.current),
            canvas.size.width * 0.43f,
            canvas.size.height,
            textPaint,
        )
    }
}
