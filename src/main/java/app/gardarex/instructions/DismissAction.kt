/*
 * Zero-argument callback that closes the given bottom sheet backstack each time it is invoked.
 */
package app.gardarex.instructions

import app.navigation.BottomSheetBackstack

class DismissAction(private val backstack: BottomSheetBackstack) : () -> Unit {
    override fun invoke() {
        backstack.close()
    }
}
