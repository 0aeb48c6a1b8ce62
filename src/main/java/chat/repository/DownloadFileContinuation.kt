/*
 * Downloads a chat attachment into a cache subfolder and returns the local file. An existing file
 * with the same name is reused instead of being fetched again.
 */
package chat.repository

import app.log.Logger2
import java.io.File
import java.util.UUID
import okio.buffer
import okio.sink

internal class DownloadFileContinuation(
    private val repository: ChatFileRepository,
    private val extension: String?,
    private val fileId: String?
) {
    suspend operator fun invoke(): File {
        val directory = File(repository.context.cacheDir, "file").apply { mkdirs() }
        // With fileId "abc" and extension "pdf" the name is "abc.pdf"; the random UUID is used
        // only when both are null.
        val filename = (if (extension == null) fileId else "$fileId.$extension") ?: UUID.randomUUID().toString()
        val file = File(directory, filename)
        val directoryPath = directory.canonicalPath + File.separator
        // Comparing canonical paths rejects names that resolve outside the cache folder, such as
        // ones containing "../".
        require(file.canonicalPath.startsWith(directoryPath)) { "Invalid file name: $filename" }
        if (!file.exists()) {
            val downloadFile = repository.fileApiService.downloadFile(requireNotNull(fileId))
            try {
                file.sink().buffer().also {
                    it.writeAll(downloadFile.source())
                    it.close()
                }
            } catch (e: Exception) {
                Logger2.error(e)
                file.delete()
                throw e
            }
        }
        return file
    }
}
