/*
 * Downloads a policy PDF into the cache subdirectory insurance and returns the file, reusing an
 * existing copy with the same name.
 */
package repository

import app.log.Logger2
import java.io.File
import java.util.UUID
import okio.buffer
import okio.sink

class PolicyPdfDownloader(
    private val fileRepository: RepositoryDependencies,
    private val fileName: String?,
    private val policyId: String
) {
    suspend fun download(): File {
        val dir = File(fileRepository.application.cacheDir, "insurance").also { it.mkdirs() }
        val file = File(
            dir,
            fileName?.let { "$it.pdf" }
                ?: StringBuilder().append(UUID.randomUUID()).append(".pdf").toString()
        )
        requireInside(dir, file)
        if (file.exists()) return file

        val response = fileRepository.moshiApiService.downloadPolicy(policyId)
        try {
            file.sink().buffer().use {
                it.writeAll(response.source())
                it.close()
            }
        } catch (e: Exception) {
            Logger2.error(e)
            file.delete()
            throw e
        }
        return file
    }

    private fun requireInside(dir: File, file: File) {
        // Canonical paths resolve .. segments, and the appended separator stops a sibling such as
        // insurance2 from passing. A name of ../x therefore fails with IllegalArgumentException.
        require(file.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
            "File name resolves outside of the download directory"
        }
    }
}
