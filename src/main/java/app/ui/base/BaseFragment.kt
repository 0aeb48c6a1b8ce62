/*
 * Gives the app's screens a common base fragment and typed access to the key that opened them.
 */
package app.ui.base

import android.os.Parcelable
import androidx.annotation.LayoutRes
import app.base.BaseDutyFragment

/**
 * Base of the app's screens: a [BaseDutyFragment] with its layout (0 when the screen builds its own
 * Compose view) and the key that opened it.
 */
abstract class BaseFragment(@LayoutRes contentLayoutId: Int = 0) : BaseDutyFragment(contentLayoutId) {

    /**
     * Both accessors return the same getKey() result, typed as the caller's T.
     */
    fun <T : Parcelable> screenKey(): T = getKey()

    fun <T : Parcelable> key(): T = getKey()
}
