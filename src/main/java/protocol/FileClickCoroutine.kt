package protocol

import android.webkit.MimeTypeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.FileDownloader
import ru.lordavel.lanrovex.data.network.FileResponse

suspend fun fileClick(loadingFiles: MutableSet<String>, file: FileResponse, viewModel: ProtocolViewModel) {
    try {
        loadingFiles.add(file.id)
        // Publishing a fresh copy lets observers see the change, and the id is removed again on
        // both success and failure.
        viewModel.loadingFiles.value = loadingFiles.toSet()
        val downloadedFile = withContext(Dispatchers.IO) { FileDownloader(viewModel.fileRepository, file).download() }
        loadingFiles.remove(file.id)
        viewModel.loadingFiles.value = loadingFiles.toSet()
        viewModel.fileEvents.tryEmit(downloadedFile to (MimeTypeMap.getSingleton().getMimeTypeFromExtension(downloadedFile.extension) ?: "*/*"))
    } catch (e: Exception) {
        viewModel.networkErrorHandler.handle(e)
        loadingFiles.remove(file.id)
        viewModel.loadingFiles.value = loadingFiles.toSet()
    }
}
