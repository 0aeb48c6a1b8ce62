/*
 * Both functions get the backstack via requireContext, which throws when the fragment is detached.
 */
package navigation

import androidx.fragment.app.Fragment
import com.zhuinden.simplestack.Backstack
import com.zhuinden.simplestack.navigator.Navigator

/** The main (activity) backstack that Navigator installed. */
fun getNavigatorBackstack(fragment: Fragment): Backstack = Navigator.getBackstack(fragment.requireContext())

/**
 * Needed so that the extension's Java name does not clash with the top-level function.
 */
@JvmName("navigatorBackstackOf")
fun Fragment.getNavigatorBackstack(): Backstack = Navigator.getBackstack(requireContext())
