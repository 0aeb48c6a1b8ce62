/*
 * Exposes the bottom sheet backstack's jump-to-root as a no-argument callback.
 */
package pdf

import app.navigation.BottomSheetBackstack

class JumpToRootAction(
        private val receiver: BottomSheetBackstack
) : () -> Unit {

    override fun invoke() = receiver.jumpToRoot()
}
