/*
 * Downloads an analysis result file into the cache subdirectory analysis and returns it. It skips
 * the network when a file of that name already exists. A failed write deletes the partial file and
 * rethrows.
 */
package repository

import app.log.Logger2
import java.io.File
import okio.buffer
import okio.sink
import ru.lordavel.lanrovex.data.network.prescriptionanalysis.PrescriptionAnalysisResponse

class PrescriptionAnalysisFileDownloader(
    private val fileRepository: RepositoryDependencies,
    private val resultFile: PrescriptionAnalysisResponse.ResultFile
) {
    suspend fun download(): File {
        val file = File(fileRepository.application.cacheDir, "analysis").also { it.mkdirs() }
        val localFile = File(
            file,
            "${resultFile.name}.${resultFile.fileExtension.orEmpty()}"
        )
        requireInside(file, localFile)
        if (localFile.exists()) return localFile

        val response = fileRepository.moshiApiService.fetchPrescriptionAnalysisFile(resultFile.id)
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
