/*
 * Handles the result of the image-pick action sheet. It maps the chosen row through resultOptions,
 * then starts either the gallery chooser or the file picker and marks the picker as open.
 * Afterwards it clears the stored result and listener, so each sheet is handled once.
 */
package app.chat2

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.clearFragmentResult
import androidx.fragment.app.clearFragmentResultListener
import app.dialogs.ActionSheetFragment
import enums.EnumUnboxing

class PickImageResultCallback(
    private val resultOptions: IntArray,
    private val consultationFragment: ConsultationFragment
) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, bundle: Bundle) {
        // Bundle.getInt returns 0 when the key is absent, so a missing index is handled as the
        // first row.
        val selectedResultIndex = bundle.getInt("KEY_RESULT_INDEX")
        // The row index selects an entry of resultOptions. For example, picking the second row
        // reads resultOptions[1]. Only ordinals 0 and 1 start anything; any other value just
        // clears the listener.
        val normalizedOption = EnumUnboxing.ordinal(resultOptions[selectedResultIndex])
        when (normalizedOption) {
            0 -> { // Gallery
                val pickImageIntent = Intent(Intent.ACTION_PICK).apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                }
                val chooser = Intent.createChooser(pickImageIntent, "Выберите фото")
                consultationFragment.openDocumentsLauncher.launch(chooser)
                // Set only after the launcher has been started for this branch.
                consultationFragment.call().chatRepository.isPickerOpen = true
            }

            1 -> {
                consultationFragment.pickFilesLauncher.launch(true)
                consultationFragment.call().chatRepository.isPickerOpen = true
            }
        }

        // Clearing both the result and the listener stops a stale result from firing again when
        // the sheet is shown next.
        consultationFragment.clearFragmentResult(ActionSheetFragment.REQUEST_KEY)
        consultationFragment.clearFragmentResultListener(ActionSheetFragment.REQUEST_KEY)
    }
}
