package app.garsalix

import app.lanvoto.MeasurementState

class ShowDeleteDialogAction(
    private val receiver: Lanvoto1MeasurementViewModel
) : () -> Unit {
    override fun invoke() {
        // DELETE makes the fragment show DeleteMeasurementDialog once loading ends.
        receiver.setState(MeasurementState.DELETE)
    }
}
