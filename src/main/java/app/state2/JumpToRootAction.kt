/*
 * Wraps a bottom-sheet backstack as a callback that jumps it back to its root.
 */
package app.state2

import app.navigation.BottomSheetBackstack

class JumpToRootAction(private val backstack: BottomSheetBackstack) : () -> Unit {
  override fun invoke() {
    backstack.jumpToRoot()
  }
}
