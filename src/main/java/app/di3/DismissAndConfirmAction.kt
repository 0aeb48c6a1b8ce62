/*
 * Closes the adult dialog first, then runs its onDismiss callback.
 */
package app.di3

internal class DismissAndConfirmAction(private val fragment: AdultAppointmentDialogFragment) : () -> Unit {
    override fun invoke() {
        fragment.dismiss()
        fragment.onDismiss.invoke()
    }
}
