/*
 * An activity-result contract that lets the user pick any openable documents and turns the
 * picker's answer into an array of uris. urisOf does the parsing and is public, so other result
 * paths can reuse it.
 */
package app.files

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

/**
 * Opens the system document picker for any file type; the input says whether several files may be
 * chosen. Gives the chosen files, none when the picker was cancelled.
 */
class GetFilesContract : ActivityResultContract<Boolean, Array<Uri>>() {
    override fun createIntent(context: Context, input: Boolean): Intent =
        Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input)

    override fun parseResult(resultCode: Int, intent: Intent?): Array<Uri> = urisOf(resultCode, intent)

    companion object {
        /** The files a picker activity returned, from its clip data or its data. */
        fun urisOf(resultCode: Int, intent: Intent?): Array<Uri> {
            // A cancelled or failed pick, or a missing result intent, gives an empty array.
            if (resultCode != Activity.RESULT_OK || intent == null) return emptyArray()
            // A multiple pick arrives as clip data; without clip data the single uri in data is
            // used, or none.
            val clip = intent.clipData ?: return listOfNotNull(intent.data).toTypedArray()
            return Array(clip.itemCount) { clip.getItemAt(it).uri }
        }
    }
}
