/*
 * Adapts the bottom-sheet backstack's jumpToRoot to a no-argument click callback.
 */
package lanlenor

import app.navigation.BottomSheetBackstack

class JumpToRootAction(private val backstack: BottomSheetBackstack) : () -> Unit {
  override fun invoke() = backstack.jumpToRoot()
}
