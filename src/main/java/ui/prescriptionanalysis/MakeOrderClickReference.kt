/*
 * Pushes a PrescriptionAnalysisOrderScreenKey for the current screen key's id onto the main
 * backstack, then resets the bottom-sheet backstack to its root.
 */
package ui.prescriptionanalysis

import prescription.analysis.PrescriptionAnalysisOrderScreenKey

internal class MakeOrderClickReference(
    private val viewModel: PrescriptionAnalysisViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.backstack.goTo(PrescriptionAnalysisOrderScreenKey(viewModel.screenKey.id))
        viewModel.bottomSheetBackstack.jumpToRoot()
    }
}
