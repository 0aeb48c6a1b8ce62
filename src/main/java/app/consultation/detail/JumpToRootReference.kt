package app.consultation.detail

import app.navigation.BottomSheetBackstack

class JumpToRootReference(
    private val receiver: BottomSheetBackstack
) : () -> Unit {
    /**
     * Closes the bottom-sheet backstack, back to its root. It takes and returns nothing.
     */
    override fun invoke() {
        receiver.close()
    }
}
