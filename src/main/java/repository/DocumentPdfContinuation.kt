/*
 * Downloads a document into the cache subfolder "document" and returns that file, replacing any
 * earlier copy with the same name.
 */
package repository

import app.log.Logger2
import java.io.File
import java.util.UUID
import okio.buffer
import okio.sink

internal suspend fun documentPdfContinuation(
    repository: FileRepository,
    documentId: String,
): File {
    File(repository.application.cacheDir, "document").apply { mkdirs() }
        .let { folder ->
            folder to (documentId.split("/").lastOrNull() ?: "${UUID.randomUUID()}.pdf")
        }.let { (folder, name) ->
            File(folder, name)
        }.apply {
            // An existing file with that name is deleted first, so each call writes a fresh
            // download.
            if (exists())
                delete()
            repository.moshiApiService.downloadDocument(documentId)
                .let { response ->
                    try {
                        // Write errors are logged, the partial file is removed and the error is rethrown.
                        sink().buffer().run {
                            write(response.bytes())
                            close()
                        }
                    } catch (e: java.lang.Exception) {
                        Logger2.error(e)
                        delete()
                        throw e
                    }
                }
        }.let {
            return it
        }
}
