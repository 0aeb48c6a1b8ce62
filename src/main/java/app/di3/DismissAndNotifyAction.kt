/*
 * Closes the date dialog, then reports false to its onApprove callback.
 */
package app.di3

internal class DismissAndNotifyAction(private val fragment: AppointmentDateDialogFragment) : () -> Unit {
    override fun invoke() {
        fragment.dismiss()
        fragment.onApprove.invoke(false)
    }
}
