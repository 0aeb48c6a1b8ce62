/*
 * Holds a picked file's Uri and its optional name for the form.
 */
package app.consultation.detail

import android.net.Uri

data class FileModel(
    val name: String?,
    val uri: Uri
)
