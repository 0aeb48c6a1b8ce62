/*
 * Downloads a protocol PDF into the cache subdirectory protocol, named by file id, and returns it,
 * reusing an existing file of that name. The request carries the device's UTC offset. A failed
 * write deletes the partial file and rethrows.
 */
package repository

import app.log.Logger2
import java.io.File
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit
import okio.buffer
import okio.sink

class ProtocolPdfDownloader(
    private val fileRepository: RepositoryDependencies,
    private val fileId: Long?,
    private val protocolId: Long?
) {
    suspend fun download(): File {
        val dir = File(fileRepository.application.cacheDir, "protocol").also { it.mkdirs() }
        val file = File(
            dir,
            StringBuilder().append(fileId ?: UUID.randomUUID()).append(".pdf").toString()
        )
        if (file.exists()) return file

        // Current UTC offset of the device time zone, in whole hours
        val offsetHours = TimeUnit.MILLISECONDS.toHours(
            TimeZone.getDefault().getOffset(System.currentTimeMillis()).toLong()
        ).toInt()
        // The offset is truncated toward zero, so UTC+5:30 is sent as 5 and UTC-3:30 as -3.
        val response = fileRepository.moshiApiService.fetchProtocolPdf(protocolId, offsetHours)
        try {
            file.sink().buffer().let {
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
}
