/*
 * Calls the view model's showForChildDialog and then always returns true.
 */
package app.di3

class ShowChildDialogAction(
    private val viewModel: AppointmentViewModel,
) : () -> Boolean {

    override fun invoke(): Boolean {
        viewModel.showForChildDialog.invoke()
        return true
    }
}
