/*
 * Downloads a server file by id into the cache subdirectory file and returns it, reusing any
 * existing local copy of the same name. The name is checked to stay inside that directory before
 * any network call. A failed write deletes the partial file, so a later call does not take it as
 * cached.
 */
package repository

import app.log.Logger2
import java.io.File
import okio.buffer
import okio.sink
import ru.lordavel.lanrovex.data.network.FileResponse

class FileDownloader(
    private val fileRepository: RepositoryDependencies,
    private val fileResponse: FileResponse
) {
    suspend fun download(): File {
        val file = File(fileRepository.application.cacheDir, "file").also { it.mkdirs() }
        // The name is the id, then the name, then a dot and the extension when present: id 42,
        // name report and extension pdf give 42report.pdf.
        val localFile = File(
            file,
            fileResponse.id + fileResponse.name.orEmpty() + fileResponse.extension?.let { ".$it" }.orEmpty()
        )
        requireInside(file, localFile)
        if (localFile.exists()) return localFile

        val response = fileRepository.fileApiService.download(fileResponse.id)
        try {
            localFile.sink().buffer().let {
                it.writeAll(response.source())
                it.close()
            }
        } catch (e: Exception) {
            Logger2.error(e)
            localFile.delete()
            throw e
        }
        return localFile
    }

    private fun requireInside(dir: File, file: File) {
        require(file.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
            "File name resolves outside of the download directory"
        }
    }
}
