package app.garsalix

import app.lanvoto.MeasurementState

class ShowCloseDialogAction(
    private val receiver: LanvotoMeasurementFragment
) : () -> Unit {
    override fun invoke() {
        // Sets the same state as onCloseDialog, which shows CloseConfirmationDialog after loading
        // ends.
        receiver.viewModel.setState(MeasurementState.CLOSE_DIALOG)
    }
}
