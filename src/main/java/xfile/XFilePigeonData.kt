package xfile

/**
 * path and name are always set; mimeType and size may be null.
 */
data class XFilePigeonData(
    /**
     * Full path to the file.
     */
    val path: String,
    /**
     * Name of the file.
     */
    val name: String,
    /**
     * MIME type of the file.
     */
    val mimeType: String?,
    /**
     * File size in bytes.
     */
    val size: Long?,
)
