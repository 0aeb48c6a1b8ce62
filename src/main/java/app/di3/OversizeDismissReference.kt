/*
 * Closes the given OversizeDialogFragment when called; the OK button uses it as its action.
 */
package app.di3

class OversizeDismissReference(private val receiver: OversizeDialogFragment) : () -> Unit {

    override fun invoke() {
        receiver.dismiss()
    }
}
