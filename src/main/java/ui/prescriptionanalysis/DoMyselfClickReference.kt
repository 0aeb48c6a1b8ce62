/*
 * Starts DoMyselfClickJob in the view model's scope, cancelling whatever job is stored in
 * declineJob and storing the new one there.
 */
package ui.prescriptionanalysis

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class DoMyselfClickReference(
    private val viewModel: PrescriptionAnalysisViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.declineJob?.cancel()
        viewModel.declineJob = viewModel.viewModelScope.launch {
            DoMyselfClickJob(viewModel).invoke()
        }
    }
}
