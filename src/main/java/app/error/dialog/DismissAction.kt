/*
 * Callback that dismisses the given ErrorDialogFragment when invoked, used as its close handler.
 */
package app.error.dialog

class DismissAction(private val fragment: ErrorDialogFragment) : () -> Unit {
    override fun invoke() {
        fragment.dismiss()
    }
}
