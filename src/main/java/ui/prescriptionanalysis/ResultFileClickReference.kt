/*
 * Launches ResultFileClick for the tapped file in the view model's scope. It cancels the previous
 * download job first, so only the latest file click keeps running.
 */
package ui.prescriptionanalysis

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import ru.lordavel.lanrovex.data.network.prescriptionanalysis.PrescriptionAnalysisResponse

internal class ResultFileClickReference(
    private val viewModel: PrescriptionAnalysisViewModel
) : (PrescriptionAnalysisResponse.ResultFile) -> Unit {
    override fun invoke(file: PrescriptionAnalysisResponse.ResultFile) {
        viewModel.downloadJob?.cancel()
        viewModel.downloadJob = viewModel.viewModelScope.launch {
            ResultFileClick(viewModel, file).invoke()
        }
    }
}
