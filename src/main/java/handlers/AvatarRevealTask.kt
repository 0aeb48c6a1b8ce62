/*
 * A Runnable that animates caller.avatarFull once per run; needVisible picks both the direction of
 * the radius and the moment the visibility changes.
 */
package handlers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewAnimationUtils
import ru.lordavel.mobile.webrtc.ui.PSCaller

/**
 * Shows or hides the caller's full-screen avatar with a circular reveal about ([cx], [cy]) between
 * [shortRadius] and [finalRadius].
 */
class AvatarRevealTask(
    private val caller: PSCaller,
    private val needVisible: Boolean,
    private val cx: Int,
    private val cy: Int,
    private val shortRadius: Int,
    private val finalRadius: Int,
) : Runnable {

    override fun run() {
        val view = caller.avatarFull
        // A circular reveal cannot run on a detached view, so in that case the visibility is set
        // at once.
        if (!view.isAttachedToWindow) {
            view.visibility = if (needVisible) View.VISIBLE else View.GONE
            return
        }
        // Showing grows the circle from shortRadius to finalRadius; hiding shrinks it the other
        // way.
        val from = if (needVisible) shortRadius else finalRadius
        val to = if (needVisible) finalRadius else shortRadius
        val animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, from.toFloat(), to.toFloat())
        // A view being shown must be visible before the circle grows; a view being hidden stays
        // visible until the shrink ends and then goes GONE.
        if (needVisible) {
            view.visibility = View.VISIBLE
        } else {
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.visibility = View.GONE
                }
            })
        }
        animator.start()
    }
}
