/*
 * Asks the view model to show the adult dialog and always reports true.
 */
package app.di3

internal class ShowAdultDialogAction(private val viewModel: AppointmentViewModel) : () -> Boolean {
    override fun invoke(): Boolean {
        viewModel.showForAdultDialog.invoke()
        return true
    }
}
