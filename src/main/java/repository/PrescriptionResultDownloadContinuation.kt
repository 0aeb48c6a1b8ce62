/*
 * Saves prescription result files into the public Downloads through MediaStore, one after another.
 * For each entry it inserts a row with the file name and a MIME type taken from the extension. It
 * then downloads the bytes by the entry's id and writes them to the new row's output stream. A
 * failed insert skips that file, and a write error is logged without stopping the loop.
 */
package repository

import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import app.log.Logger2
import okio.buffer
import okio.sink
import ru.lordavel.lanrovex.data.network.prescriptionanalysis.PrescriptionAnalysisResponse.ResultFile

/**
 * @param results список файлов или ссылок на файлы, которые нужно сохранить.
 */
internal suspend fun prescriptionResultDownloadContinuation(
    results: List<ResultFile>,
    repository: FileRepository,
) {
    val mimeTypeMap = MimeTypeMap.getSingleton()
    results.forEach { infoFile ->
        val extension = infoFile.fileExtension.orEmpty()
        // An empty or unknown extension gives a null MIME type, which is stored as it is.
        val mimeType = mimeTypeMap.getMimeTypeFromExtension(extension)

        val values = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, infoFile.name)
            put(MediaStore.Downloads.MIME_TYPE, mimeType)
            // RELATIVE_PATH exists only from Android 10 (Q). Older versions write to the generic
            // external files collection instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            }
        }

        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Downloads.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Files.getContentUri("external")
        }

        // The file is fetched only after insert returns a URI. An exception from the fetch is not
        // caught here, so it stops the remaining files.
        repository.contentResolver.insert(collection, values)?.let { newFileUri ->
            repository.moshiApiService.fetchPrescriptionAnalysisFile(infoFile.id)
                .let { response ->
                    try {
                        repository.contentResolver.openOutputStream(newFileUri)
                            ?.use {
                                it.sink().buffer().run {
                                    write(response.bytes())
                                    close()
                                }
                            }
                    }
                    catch (e: java.lang.Exception) {
                        Logger2.error(e)
                    }
                }
        } ?: return@forEach

    }
}
