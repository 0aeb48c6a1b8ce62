/*
 * Function object that closes the given adult dialog fragment when called.
 */
package app.di3

internal class AdultDialogDismissRef(private val fragment: AdultAppointmentDialogFragment) : () -> Unit {
    override fun invoke() = fragment.dismiss()
}
