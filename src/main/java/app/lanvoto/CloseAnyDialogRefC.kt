/*
 * Callback that calls closeAnyDialog on the held view model.
 */
package app.lanvoto

internal class CloseAnyDialogRefC(@JvmField val receiver: Lanvoto3MeasurementViewModel) : () -> Unit {
    override fun invoke() = receiver.closeAnyDialog()
}
