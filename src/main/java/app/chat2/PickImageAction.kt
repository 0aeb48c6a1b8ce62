/*
 * Shows an action sheet listing imagePickOptions and registers PickImageResultCallback to handle
 * the chosen entry, which it maps through resultOptions.
 */
package app.chat2

import androidx.fragment.app.setFragmentResultListener
import app.dialogs.ActionSheetFragment

class PickImageAction(
    private val consultationFragment: ConsultationFragment,
    private val imagePickOptions: Array<String>,
    private val resultOptions: IntArray
) : () -> Unit {
    override fun invoke() {
        // The listener is registered before the sheet is shown so the selection is caught; the
        // callback removes it once it has run.
        consultationFragment.setFragmentResultListener(
            ActionSheetFragment.REQUEST_KEY,
            PickImageResultCallback(resultOptions, consultationFragment)
        )
        ActionSheetFragment.newInstance(requestKey = null, titles = imagePickOptions)
            .show(consultationFragment.requireActivity().supportFragmentManager, "q")
    }
}
