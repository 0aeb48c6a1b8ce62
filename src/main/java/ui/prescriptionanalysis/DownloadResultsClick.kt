/*
 * Downloads all listed result files on the IO dispatcher while the loading flag is set, then shows
 * a short confirmation toast; any exception is passed to the HTTP error handler instead.
 */
package ui.prescriptionanalysis

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.data.network.prescriptionanalysis.PrescriptionAnalysisResponse

internal class DownloadResultsClick(
    private val viewModel: PrescriptionAnalysisViewModel,
    private val resultFiles: List<PrescriptionAnalysisResponse.ResultFile>
) {

    /**
     * Not an operator, so callers must call invoke() by name; the loading flag is cleared on both
     * the success and the failure path.
     */
    suspend fun invoke() {
        viewModel.isLoading.value = true
        try {
            withContext(Dispatchers.IO) {
                viewModel.fileRepository.downloadResultFiles(resultFiles)
            }
            val message = viewModel.resources.getString(R.string.prescription_analysis_download_results)
            viewModel.toastDispatcher.show(Toast.LENGTH_SHORT, message)
            viewModel.isLoading.value = false
        } catch (exception: Exception) {
            viewModel.httpErrorHandler.handle(exception)
            viewModel.isLoading.value = false
        }
    }
}
