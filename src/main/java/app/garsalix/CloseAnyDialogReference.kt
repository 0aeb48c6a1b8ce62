/*
 * Wraps the view model's closeAnyDialog call as a no-argument function object.
 */
package app.garsalix

class CloseAnyDialogReference(private val receiver: Lanvoto1MeasurementViewModel) : () -> Unit {
    override fun invoke() {
        receiver.closeAnyDialog()
    }
}
