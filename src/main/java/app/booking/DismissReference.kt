/*
 * Wraps a dialog's dismiss call as a plain callback for Compose handlers.
 */
package app.booking

internal class DismissReference(private val dialog: DoctorBookingDialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
