/*
 * Runs when a fragment result arrives. It maps the chosen position through indices and
 * HashUtils.ordinal to launch either the documents picker or the content picker. It then removes
 * the result and the listener stored under the engine-scoped key.
 */
package app.flutter.bridge

import android.os.Bundle
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.clearFragmentResultListener
import util.HashUtils

class FilePickerResultListener(
    private val indices: IntArray,
    private val activity: FilePickerFragment,
    private val allowMultiple: Boolean,
) : (String, Bundle) -> Unit {
    override fun invoke(name: String, bundle: Bundle) {
        // A missing key reads as 0. A position past the end of indices throws.
        val selectedIndex: Int = bundle.getInt("KEY_RESULT_INDEX")
        // An ordinal other than 0 or 1 launches nothing, but the cleanup below still runs.
        when (HashUtils.ordinal(indices[selectedIndex])) {
            0 -> activity.pickDocumentsLauncher.launch(allowMultiple)
             1 -> activity.pickContentLauncher.launch(allowMultiple)
        }
        activity.clearFragmentResult("${activity.engineData.engineId}-file_picker_my")
        activity.clearFragmentResultListener("${activity.engineData.engineId}-file_picker_my")
    }
}
