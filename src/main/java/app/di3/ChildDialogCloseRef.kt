/*
 * Function object that closes the children's dialog fragment. ChildDialogButtons uses it for the
 * primary button.
 */
package app.di3

internal class ChildDialogCloseRef(private val fragment: ChildAppointmentDialogFragment) : () -> Unit {
    override fun invoke() = fragment.dismiss()
}
