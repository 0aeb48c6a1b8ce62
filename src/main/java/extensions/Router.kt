/*
 * currentScreen reads the back stack's top on every access, so it follows navigation; findRouter
 * turns any Exception from the back-stack lookup into null.
 */
package extensions

import android.app.Activity
import app.navigation.fragments.getBottomSheetBackstack
import com.zhuinden.simplestack.Backstack

/** What the activity shows on top: the newest key of its bottom-sheet back stack, where feature screens go. */
class Router(private val backstack: Backstack) {
    val currentScreen: Any? get() = backstack.top()
}

/** The router of the running activity, or null when its back stack isn't set up yet. */
fun findRouter(activity: Activity): Router? = try {
    Router(getBottomSheetBackstack(activity))
} catch (e: Exception) {
    null
}
