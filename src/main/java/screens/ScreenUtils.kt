/*
 * Hides the soft keyboard when a screen opens, using the focused view's window token; with no
 * focused view nothing happens.
 */
package screens

import android.app.Activity
import android.view.inputmethod.InputMethodManager

object ScreenUtils {
    /** A newly opened screen starts without the keyboard of the one before it. */
    @JvmStatic
    fun onScreenOpened(activity: Activity) {
        val focus = activity.currentFocus ?: return
        activity.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(focus.windowToken, 0)
    }
}
