/*
 * key reads the Parcelable stored under DefaultFragmentKey.ARGS_KEY. Missing arguments throw
 * IllegalStateException from requireArguments, and a missing key throws IllegalArgumentException
 * naming the fragment.
 */
package app.base

import android.os.Parcelable
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.zhuinden.simplestackextensions.fragments.DefaultFragmentKey

/**
 * Base of the screens that the navigation keys open: a Fragment with its layout (0 when the screen
 * builds its own Compose view) and the key it was opened with.
 */
abstract class BaseDutyFragment(@LayoutRes contentLayoutId: Int = 0) : Fragment(contentLayoutId) {

    /** The key that opened this screen, as the key's createFragment put it into the arguments. */
    @get:JvmName("requireKey")
    val key: Parcelable
        get() = requireNotNull(requireArguments().getParcelable(DefaultFragmentKey.ARGS_KEY)) {
            "$this was not opened through a fragment key"
        }

    /**
     * The cast is unchecked and, because of erasure, never fails here. A wrong T throws
     * ClassCastException only where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Parcelable> getKey(): T = key as T
}
