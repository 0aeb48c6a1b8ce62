/*
 * Click callback calling the view model's closeAnyDialog; the delete dialog uses it to dismiss.
 */
package app.garsalix

class CloseAnyDialogAction(
    private val receiver: Lanvoto1MeasurementViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.closeAnyDialog()
    }
}
