/*
 * Function object that closes the children's dialog when the action sheet is dismissed.
 */
package app.di3

internal class ChildDialogDismissRef(private val fragment: ChildAppointmentDialogFragment) : () -> Unit {
    override fun invoke() = fragment.dismiss()
}
