/*
 * Finds the byte size of a content-scheme Uri. It first opens an asset file descriptor and reads
 * its length. If no descriptor is available, it asks the provider for its size column instead. Any
 * other outcome returns -1.
 */
package app.helper

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import app.log.Logger2
import java.io.FileNotFoundException

/**
 * URI file size fetching class.
 */
class FileSizeFetcher(private val uri: Uri, private val context: FileHelper) {

    /** Returns Uri file size, else returns -1 */
    suspend fun getSize(): Long {
        // File and other non-content schemes return -1 at once, without touching the resolver.
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) {
            return -1
        }

        val assetFileDescriptor = try {
            context.contentResolver.openAssetFileDescriptor(uri, "r")
        } catch (e: FileNotFoundException) {
            Logger2.error(e)
            null
        }
        // A missing file leaves the descriptor null, so the size query below is tried instead.
        if (assetFileDescriptor != null) {
            return assetFileDescriptor.use { it.length }
        }

        val cursor = try {
            context.contentResolver.query(
                uri,
                arrayOf(OpenableColumns.SIZE),
                null,
                null,
                null
            )
        } catch (e: Exception) {
            Logger2.error(e)
            return -1
        }
        // A null cursor means the provider returned no result.
        cursor ?: return -1
        return try {
            cursor.use { cursor ->
                if (!cursor.moveToFirst()) {
                    -1
                } else {
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    // An empty cursor or a null size value both give -1, and any read error is
                    // logged and also gives -1.
                    if (cursor.isNull(sizeIndex)) {
                        -1
                    } else {
                        cursor.getLong(sizeIndex)
                    }
                }
            }
        } catch (e: Exception) {
            Logger2.error(e)
            -1
        }
    }

}
