/*
 * Wraps the system document picker as an activity result contract that returns the picked file
 * URIs.
 */
package base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

/**
 * Lets the user pick files of any type from the system picker; the input says whether several may
 * be picked. The result is the picked files, empty when the picker was cancelled.
 */
class OpenMultipleFilesContract : ActivityResultContract<Boolean, List<Uri>>() {

    override fun createIntent(context: Context, input: Boolean): Intent =
        Intent(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType("*/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input)

    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> {
        if (resultCode != Activity.RESULT_OK || intent == null) return emptyList()
        val clipData = intent.clipData
        // Multiple picks arrive in clipData, so it is read first; three picked files give three
        // URIs. A single pick arrives in intent.data instead, and a missing value gives an empty
        // list.
        if (clipData != null) return (0 until clipData.itemCount).map { clipData.getItemAt(it).uri }
        return listOfNotNull(intent.data)
    }
}
