/*
 * Dismisses the approval dialog, then reports rejection through onApprove(false).
 */
package app.di3

class HideDialogAction(
    private val dialog: AppointmentDateDialogFragment
) : () -> Unit {

    override fun invoke() {
        dialog.dismiss()
        dialog.onApprove(false)
    }
}
