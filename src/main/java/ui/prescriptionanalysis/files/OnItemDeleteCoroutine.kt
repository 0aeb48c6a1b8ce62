/*
 * Deletes a result file on the server, then removes it from the controller's shared file list.
 * Errors go to the HTTP error handler, and the loading flag is cleared either way.
 */
package ui.prescriptionanalysis.files

import ru.lordavel.lanrovex.data.network.prescriptionanalysis.PrescriptionAnalysisResponse

suspend fun PrescriptionAnalysisFilesViewModel.onItemDeleteClickCoroutine(
    resultFile: PrescriptionAnalysisResponse.ResultFile
) {
    isLoading.value = true
    try {
        moshiApiService.deleteFile(resultFile.id)
        // A fresh copy is built and assigned instead of editing the current list in place. remove
        // relies on equals, so only the first matching entry is dropped.
        prescriptionAnalysisController.files.value =
            ArrayList(prescriptionAnalysisController.files.value).apply {
                remove(resultFile)
            }
    } catch (e: Exception) {
        httpErrorHandler.handle(e)
    }
    isLoading.value = false
}
