/*
 * Turns the bottom sheet backstack's jump to root into a callback with no arguments.
 */
package lanvoto.result

import app.navigation.BottomSheetBackstack

class JumpToRootReference(private val backstack: BottomSheetBackstack) : () -> Unit {

    override fun invoke() {
        backstack.jumpToRoot()
    }
}
