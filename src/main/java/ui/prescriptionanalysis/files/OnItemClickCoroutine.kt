/*
 * Downloads a result file on the IO dispatcher and opens it. PDFs are pushed onto the bottom-sheet
 * backstack as a PDF screen. Any other type is emitted with its MIME type on the view model's
 * events flow. Errors go to the HTTP error handler.
 */
package ui.prescriptionanalysis.files

import androidx.core.net.toUri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.PdfScreenKey
import ru.lordavel.lanrovex.data.network.prescriptionanalysis.PrescriptionAnalysisResponse

suspend fun PrescriptionAnalysisFilesViewModel.onItemClickCoroutine(
    resultFile: PrescriptionAnalysisResponse.ResultFile
) {
    isLoading.value = true
    try {
        val file = withContext(Dispatchers.IO) {
            fileRepository.downloadResultFile(resultFile)
        }
        when (val mimeType = fileHelper.getMimeType(file.toUri()) ?: "*/*") {
            "application/pdf" -> bottomSheetBackstack.push(PdfScreenKey(file = file))
            else -> {
                events.tryEmit(file to mimeType)
            }
        }
    } catch (e: Exception) {
        httpErrorHandler.handle(e)
    }
    // This runs after the try/catch, so a failed download also clears the loading flag.
    isLoading.value = false
}
