/*
 * Pops the fragment's bottom sheet back stack each time it is invoked.
 */
package app.call.ui

class FragmentRetryHandler(private val fragment: CallFragment) : () -> Unit {
    override fun invoke() {
        fragment.bottomSheetBackstack.pop()
    }
}
