/*
 * Reads one boolean from the app's private preferences through the App singleton.
 */
package utils

import android.content.Context
import ru.lordavel.lanrovex.App

/** App-wide settings read by the push service. */
object AppUtils {
    /**
     * Whatever writes the muted flag has to use this same file name and key, or this read keeps
     * returning false.
     */
    const val PREFERENCES = "app_settings"
    const val KEY_PUSH_MUTED = "push_muted"

    /** True when the user has muted the general pushes (calls still ring). */
    @JvmStatic
    fun isPushMuted(): Boolean =
        App.instance.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_PUSH_MUTED, false)
}
