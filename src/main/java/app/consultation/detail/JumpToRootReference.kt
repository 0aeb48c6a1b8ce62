package app.consultation.detail

import qh.BottomSheetBackstack

class JumpToRootReference(
    private val receiver: BottomSheetBackstack
) : () -> Unit {
    /**
     * Calls jumpToRoot on the bottom-sheet backstack. It takes and returns nothing.
     */
    override fun invoke() {
        receiver.jumpToRoot()
    }
}
