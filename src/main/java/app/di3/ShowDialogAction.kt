/*
 * Dismisses the approval dialog, then reports approval through onApprove(true).
 */
package app.di3

class ShowDialogAction(
    private val dialog: AppointmentDateDialogFragment
) : () -> Unit {

    override fun invoke() {
        dialog.dismiss()
        dialog.onApprove(true)
    }
}
