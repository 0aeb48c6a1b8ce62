/*
 * Draws a bitmap into one rectangle of a Surface when invoked, then frees the bitmap.
 */
package flutter.plugin

import android.graphics.Bitmap
import android.graphics.Rect
import android.view.Surface

class DrawBitmapOnSurface(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int,
    private val bitmap: Bitmap
) : Function1<Surface, Unit> {
    override fun invoke(surface: Surface) {
        // Locks only this rectangle, and the bitmap's top-left corner is placed at its corner.
        val canvas = surface.lockCanvas(Rect(left, top, right, bottom))
        canvas.drawBitmap(bitmap, left.toFloat(), top.toFloat(), null)
        // Recycled before posting, so this action consumes the bitmap.
        bitmap.recycle()
        surface.unlockCanvasAndPost(canvas)
    }
}
