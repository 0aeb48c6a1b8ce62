/*
 * Set as the root's insets listener, it forwards a separate copy of the incoming insets to each
 * direct child and returns the original.
 */
package app.sockets

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets

/**
 * Edge-to-edge root: hands the same insets to every child (each screen's fragment view), so a
 * child that consumes them does not hide them from the ones after it.
 */
class WindowInsetsDispatcher : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                // A new copy for each child, so one child consuming its copy leaves the next
                // child's copy whole.
                v.getChildAt(i).dispatchApplyWindowInsets(WindowInsets(insets))
            }
        }
        // Returned as received, so a view that is not a ViewGroup just gets its insets back.
        return insets
    }
}
