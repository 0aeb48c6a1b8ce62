/*
 * Sends a back press to the host activity; requireActivity throws once detached.
 */
package app.call.ui

class FragmentBackPressedHandler(private val fragment: CallFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().onBackPressed()
    }
}
