/*
 * Writes the interpolated width and height into the view's layout params on every frame and then
 * requests a layout. The view really changes size and moves its neighbours, as opposed to being
 * drawn scaled.
 */
package utils

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Animates a view's size from ([fromWidth], [fromHeight]) to ([toWidth], [toHeight]); a negative
 * width or height leaves that side as it is.
 */
class ResizeAnimation(
    private val view: View,
    private val fromWidth: Float,
    private val fromHeight: Float,
    private val toWidth: Float,
    private val toHeight: Float,
) : Animation() {

    init {
        // The duration is 300 ms unless the caller sets another before starting.
        duration = 300
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // The live params object is edited in place on each frame. The view must already have
        // layout params, or this throws.
        val params = view.layoutParams
        // The size is linear in the interpolated time and truncated toward zero: from 100 to 200,
        // a time of 0.25 gives 125 and 0.333 gives 133.
        if (fromWidth >= 0 && toWidth >= 0) params.width = (fromWidth + (toWidth - fromWidth) * interpolatedTime).toInt()
        if (fromHeight >= 0 && toHeight >= 0) params.height = (fromHeight + (toHeight - fromHeight) * interpolatedTime).toInt()
        // Without this call the changed params would wait for some other layout pass.
        view.requestLayout()
    }

    /**
     * Reports that this animation changes the view's bounds, which the framework takes into
     * account when deciding what to redraw.
     */
    override fun willChangeBounds(): Boolean = true
}
