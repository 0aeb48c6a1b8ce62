/*
 * Sends a back press to the activity that hosts the fragment.
 */
package app.call.ui

class FragmentBackButtonHandler(private val fragment: CallFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().onBackPressed()
    }
}
