/*
 * Hides an activity's soft keyboard after its screen changes.
 */
package app.util

import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.getSystemService

object ActivityUtils {
    /** After a screen change: hides the keyboard that the previous screen may have left open. */
    fun update(activity: AppCompatActivity) {
        // Without a focused view there is no window token to pass, so the method returns and
        // nothing is hidden.
        val focus = activity.currentFocus ?: return
        activity.getSystemService<InputMethodManager>()?.hideSoftInputFromWindow(focus.windowToken, 0)
    }
}
