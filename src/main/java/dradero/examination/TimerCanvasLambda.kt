/*
 * Draws the examination dial for one elapsedSeconds value: a thin background arc, a thicker
 * progress arc scaled against 4800 seconds, a dot for each marker value, and the elapsed time as
 * text. The density value serves as the full sweep in degrees, and both progress and markers are
 * fractions of it.
 */
package dradero.examination

import android.graphics.Paint
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas

/**
 * Отрисовка шкалы обследования: фоновая дуга, дуга прогресса,
 * отметки на шкале и прошедшее время в формате «мм:сс».
 */
public final class TimerCanvasLambda(
    private val trackColor: Color,
    private val density: Float,
    private val progressColor: Color,
    private val elapsedSeconds: Long,
    private val markerAngles: List<Long>,
    private val markerColor: Color,
    private val textPaint: Paint,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            // drawArc angles run clockwise from three o'clock, so 105 starts just past the bottom,
            // toward the left.
            drawArc(
                color = trackColor,
                startAngle = 105F,
                sweepAngle = density,
                useCenter = false,
                style = Stroke(width = 10F, cap = StrokeCap.Round),
            )
            // Дуга прогресса — доля от 4800 секунд
            val total = 4800F
            // Example: with density 300 and 2400 seconds elapsed, the sweep is 2400 * 300 / 4800 =
            // 150 degrees.
            drawArc(
                color = progressColor,
                startAngle = 105F,
                sweepAngle = (elapsedSeconds * density / total),
                useCenter = false,
                style = Stroke(width = 15F, cap = StrokeCap.Round),
            )
            markerAngles.forEach { angle ->
                val degrees = (angle * density / total).toDouble() + 15
                val radius = (size.height / 2F).toDouble()
                val dx = -(kotlin.math.sin(Math.toRadians(degrees)) * radius).toFloat()
                val cx = size.width / 2F + dx
                val dy = (kotlin.math.cos(Math.toRadians(degrees)) * radius).toFloat()
                drawCircle(
                    color = markerColor,
                    radius = 10F,
                    center = Offset(cx, size.height / 2 + dy),
                )
            }
            val canvas = drawContext.canvas.nativeCanvas
            val seconds = elapsedSeconds % 60
            val formattedSeconds: Any = if (seconds < 10L) "0$seconds" else seconds
            val minutes = elapsedSeconds / 60
            // Example: 125 s gives "02:05". Minutes are not wrapped at 60, so 4801 s shows
            // "80:01". The text baseline is the bottom edge.
            canvas.drawText(
                "${if (minutes < 10L) "0$minutes" else minutes}:" +
                    "$formattedSeconds",
                size.width * 0.43F,
                size.height,
                textPaint,
            )
        }
    }
}
