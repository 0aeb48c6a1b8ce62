/*
 * Function object that calls close on the bottom-sheet back stack it was given.
 */
package app.di3

import app.navigation.BottomSheetBackstack

internal class FinishFlowAction(private val owner: BottomSheetBackstack) : () -> Unit {
    override fun invoke() {
        owner.close()
    }
}
