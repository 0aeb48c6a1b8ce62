package app.dialogs

import androidx.core.os.bundleOf

/** Passes the selected index under the request key and closes the sheet. */
class RequestResultAction(
    private val fragment: ActionSheetFragment,
    private val requestKey: String?,
) : (Int) -> Unit {

    /**
     * The result carries only the selected index. The sheet closes after each selection, so at
     * most one result per open.
     */
    override fun invoke(p1: Int) {
        fragment.parentFragmentManager.setFragmentResult(
            requestKey ?: ActionSheetFragment.REQUEST_KEY,
            bundleOf(ActionSheetFragment.KEY_RESULT_INDEX to p1)
        )
        fragment.dismiss()
    }
}
