/*
 * Downloads one result file on the IO dispatcher with the loading flag set, then routes it by MIME
 * type. PDFs open in a PdfScreenKey on the bottom-sheet backstack, and any other file is emitted
 * on sessionFlow as a file and type pair. Failures go to the HTTP error handler.
 */
package ui.prescriptionanalysis

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.PdfScreenKey
import ru.lordavel.lanrovex.data.network.prescriptionanalysis.PrescriptionAnalysisResponse

internal class ResultFileClick(
    private val viewModel: PrescriptionAnalysisViewModel,
    private val resultFile: PrescriptionAnalysisResponse.ResultFile
) {

    suspend operator fun invoke() {
        viewModel.isLoading.value = true
        try {
            val file = withContext(Dispatchers.IO) {
                viewModel.fileRepository.downloadResultFile(resultFile)
            }
            val uri = Uri.fromFile(file)
            val mimeType = viewModel.fileHelper.getMimeType(uri) ?: "*/*"
            // PDFs open in the in-app viewer, other files are handed out together with their MIME type
            if (mimeType == "application/pdf")
                viewModel.bottomSheetBackstack.goTo(PdfScreenKey(file = file))
            else viewModel.sessionFlow.tryEmit(file to mimeType)
            viewModel.isLoading.value = false
        } catch (exception: Exception) {
            viewModel.httpErrorHandler.handle(exception)
            viewModel.isLoading.value = false
        }
    }
}
