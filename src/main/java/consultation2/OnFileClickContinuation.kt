/*
 * Runs one file download for the consultation screen, keeping the shared set of in-progress ids
 * and the view model's LiveData in step.
 */
package consultation2

import android.webkit.MimeTypeMap
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.lordavel.lanrovex.data.network.FileResponse

/**
 * Marks a file as selected while it downloads, then publishes the file with its MIME type through
 * fileDownloads.
 */
class OnFileClickContinuation(
    private val selectedIds: MutableSet<String>,
    private val file: FileResponse,
    private val viewModel: AboutConsultationViewModel
) {
    suspend fun invokeSuspend() {
        try {
            selectedIds.add(file.id)
            // A copy is posted so observers never hold the mutable set that this class keeps
            // changing.
            viewModel.selectedFileIdsLiveData.value = selectedIds.toHashSet()
            val downloaded: File = withContext(Dispatchers.IO) {
                viewModel.fileRepository.downloadFile(file)
            }
            selectedIds.remove(file.id)
            viewModel.selectedFileIdsLiveData.value = selectedIds.toHashSet()
            viewModel.fileDownloads.value = Pair(downloaded, MimeTypeMap.getSingleton().getMimeTypeFromExtension(downloaded.extension) ?: "*/*")
        } catch (e: Exception) {
            viewModel.httpErrorHandler.handle(e)
            // Removing the id on failure keeps the row from staying in its loading state.
            selectedIds.remove(file.id)
            viewModel.selectedFileIdsLiveData.value = selectedIds.toHashSet()
        }
    }
}
