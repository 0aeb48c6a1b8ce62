/*
 * Back-button handler that delegates to the hosting activity's back-press handling.
 */
package documents

class BackPressedAction(private val fragment: DocumentListFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().onBackPressed()
    }
}
