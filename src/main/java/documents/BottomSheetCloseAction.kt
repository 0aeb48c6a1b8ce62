/*
 * Close-button handler that closes the bottom-sheet backstack it was given.
 */
package documents

import app.navigation.BottomSheetBackstack

class BottomSheetCloseAction(private val backstack: BottomSheetBackstack) : () -> Unit {
    override fun invoke() {
        backstack.close()
    }
}
