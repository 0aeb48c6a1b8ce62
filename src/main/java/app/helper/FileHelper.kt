/*
 * Answers questions about a picked URI through the content resolver, and falls back to the URI
 * text when the provider has no answer. getFileExtension reads the name first and falls back to
 * getMimeType. getMimeType falls back to the name's suffix and never calls getFileExtension, so
 * the two cannot loop. The size checks go file by file against MAX_FILE_SIZE. They suspend because
 * FileSizeFetcher measures non-file URIs.
 */
package app.helper

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap

/**
 * Reads what the upload and attachment code needs to know about a picked file (name, size, MIME
 * type, extension) through the content resolver, and checks picked files against the upload
 * size limit.
 */
class FileHelper(val contentResolver: ContentResolver) {

    /** The display name the provider reports; the last path segment when it reports none. */
    fun getFileName(uri: Uri): String {
        // Only content URIs are asked for a display name; file URIs and other schemes go straight
        // to the path.
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            val name = try {
                // query can return null; use closes the cursor even if reading it throws.
                contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                    val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    // A missing column (-1) or a cursor with no rows gives null, so the path
                    // fallback below runs.
                    if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
                }
            } catch (e: Exception) {
                // A provider that throws leads to the path fallback instead of an error.
                null
            }
            if (!name.isNullOrEmpty()) return name
        }
        // Example: a last segment of "docs/a.pdf" gives "a.pdf"; no segment at all gives an empty
        // string.
        return uri.lastPathSegment?.substringAfterLast('/').orEmpty()
    }

    /**
     * Returns exactly what getFileName returns, as label does.
     */
    fun readFileName(uri: Uri): String = getFileName(uri)

    fun label(uri: Uri): String = getFileName(uri)

    /** The size in bytes, or -1 when it can't be told. */
    suspend fun getFileSize(uri: Uri): Long {
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            // A null path or a missing file gives -1, the same value as an unknown size.
            return uri.path?.let { java.io.File(it) }?.takeIf { it.exists() }?.length() ?: -1
        }
        return FileSizeFetcher(uri, this).getSize()
    }

    /** The resolver's type for content URIs, else the type that the file extension names. */
    fun getMimeType(uri: Uri): String? {
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            // A non-null resolver type wins; the extension decides only when the resolver returns
            // null.
            contentResolver.getType(uri)?.let { return it }
        }
        // When the URI string yields no extension, the display name's suffix after its last dot is
        // tried; a name without a dot gives "".
        val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString()).ifEmpty {
            getFileName(uri).substringAfterLast('.', "")
        }
        // The extension is lowercased because MimeTypeMap's table uses lowercase keys: "PDF" is
        // looked up as "pdf".
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())
    }

    /** The extension of the file name, else the one that its MIME type maps to. */
    fun getFileExtension(uri: Uri): String? {
        // Example: "scan.tar.gz" gives "gz", without the dot; "scan" gives "" and falls through to
        // the MIME type.
        val fromName = getFileName(uri).substringAfterLast('.', "")
        if (fromName.isNotEmpty()) return fromName
        // Null when the type is unknown or MimeTypeMap has no extension for it.
        return getMimeType(uri)?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
    }

    /** True when any of the files is larger than [MAX_FILE_SIZE]. */
    suspend fun isOversize(uris: Array<Uri>): Boolean = uris.any { getFileSize(it) > MAX_FILE_SIZE }

    /**
     * Gives the same answer as isOversize, as do hasOversize, checkUris and check. A file of
     * exactly MAX_FILE_SIZE passes, a size of -1 never counts as too large, and an empty array
     * gives false.
     */
    suspend fun isTooLarge(uris: Array<Uri>): Boolean = isOversize(uris)

    suspend fun hasOversize(uris: Array<Uri>): Boolean = isOversize(uris)

    suspend fun checkUris(uris: Array<Uri>): Boolean = isOversize(uris)

    suspend fun check(uris: Array<Uri>): Boolean = isOversize(uris)

    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes.
     */
    companion object {
        /** Upload limit for one attached file: 20 MB. */
        const val MAX_FILE_SIZE = 20L * 1024 * 1024
    }
}
