/*
 * Invoked as a plain function, it pops the top screen off the given bottom sheet backstack.
 */
package app.di3

import app.navigation.BottomSheetBackstack

/**
 * Steps back one screen, unlike FinishFlowAction, which ends the whole flow.
 */
internal class StepBackAction(private val owner: BottomSheetBackstack) : () -> Unit {
    override fun invoke() {
        owner.pop()
    }
}
