/*
 * Applies a Compose draw style to a text paint. Fill only switches the paint to fill mode. Stroke
 * switches to stroke mode and copies width, miter, join and cap onto the paint.
 */
package textspan

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

internal class PaintStyleSpan(
    val style: DrawStyle,
) : CharacterStyle(), UpdateAppearance {

    /**
     * A null paint is skipped, and a DrawStyle that is neither Fill nor Stroke leaves the paint as
     * it is.
     */
    override fun updateDrawState(paint: TextPaint?) {
        paint?.apply {
            when (val s = this@PaintStyleSpan.style) {
                Fill -> this.style = Paint.Style.FILL
                is Stroke -> {
                    this.style = Paint.Style.STROKE
                    strokeWidth = s.width
                    strokeMiter = s.miter
                    // Join and cap values outside the three known ones fall back to MITER and
                    // BUTT.
                    strokeJoin = when (s.join) {
                        StrokeJoin.Miter -> Paint.Join.MITER
                        StrokeJoin.Round -> Paint.Join.ROUND
                        StrokeJoin.Bevel -> Paint.Join.BEVEL
                        else -> Paint.Join.MITER
                    }
                    strokeCap = when (s.cap) {
                        StrokeCap.Butt -> Paint.Cap.BUTT
                        StrokeCap.Round -> Paint.Cap.ROUND
                        StrokeCap.Square -> Paint.Cap.SQUARE
                        else -> Paint.Cap.BUTT
                    }
                    // Clears any path effect already on the paint; the stroke's own path effect is
                    // not copied.
                    pathEffect = null
                }
            }
        }
    }
}
