/*
 * Closes the given OversizeDialogFragment when called; that fragment uses it as the sheet's
 * onDismiss.
 */
package app.di3

class AppointmentDismissReference(private val receiver: OversizeDialogFragment) : () -> Unit {

    override fun invoke() {
        receiver.dismiss()
    }
}
