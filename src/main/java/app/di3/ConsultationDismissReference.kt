/*
 * Function object that closes the given AdultAppointmentDialogFragment when called.
 */
package app.di3

class ConsultationDismissReference(private val receiver: AdultAppointmentDialogFragment) : () -> Unit {

    override fun invoke() {
        receiver.dismiss()
    }
}
