/*
 * Exposes the bottom-sheet backstack's jump to root as a no-argument callback.
 */
package ui.prescriptionanalysis

import app.navigation.BottomSheetBackstack

internal class JumpToRootReference(
    private val backstack: BottomSheetBackstack
) : () -> Unit {
    override fun invoke() { backstack.jumpToRoot() }
}
