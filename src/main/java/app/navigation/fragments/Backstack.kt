/*
 * Builds a Simple-Stack backstack at construction, with a history that holds only rootKey, and
 * carries a mutable isActive flag that starts false.
 */
package app.navigation.fragments

import com.zhuinden.simplestack.History

/**
 * A tab's own backstack, registered as a service of the main flow and shown by StackHostFragment.
 * isActive is true while the host fragment shows it.
 */
class Backstack(rootKey: Any) {
    val stack = com.zhuinden.simplestack.Backstack().apply { setup(History.of(rootKey)) }

    var isActive: Boolean = false
}
