/*
 * Handles the decline click in two steps. A first click writes the summary value into the
 * response's data status. A click when that status already equals the summary cancels the job held
 * in doMyselfJob and runs DeclineClickJob in the view model's scope.
 */
package ui.prescriptionanalysis

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class DeclineClickReference(
    private val viewModel: PrescriptionAnalysisViewModel
) : () -> Unit {
    override fun invoke() {
        // Nothing happens until both response and summary hold values.
        viewModel.response.value?.also { response ->
            viewModel.summary.value?.also { summary ->
                when (response.data?.status) {
                    // Example: status X and summary Y; the first click sets the status to Y and
                    // the second launches the job. With null data the copy stays null, so this
                    // branch is never reached.
                    summary -> {
                        viewModel.doMyselfJob?.cancel()
                        viewModel.doMyselfJob = viewModel.viewModelScope.launch {
                            DeclineClickJob(viewModel).invoke()
                        }
                    }
                    else ->
                        viewModel.response.value = response.copy(data = response.data?.copy(
                            status = summary
                        ), status = response.status)
                }
            }
        }
    }
}
