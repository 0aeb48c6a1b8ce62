/*
 * Forwards a no-argument refresh callback to the view model's onRefresh.
 */
package ui.prescriptionanalysis

internal class RefreshReference(
    private val viewModel: PrescriptionAnalysisViewModel
) : () -> Unit {
    override fun invoke() { viewModel.onRefresh() }
}
