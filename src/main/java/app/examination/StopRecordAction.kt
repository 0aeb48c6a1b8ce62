/*
 * Callback that sends the STOP_RECORD command through the fragment's current view model.
 */
package app.examination

import ktg.KtgCommand

class StopRecordAction(
    private val receiver: KtgExaminationFragment,
) : () -> Unit {
    override fun invoke() {
        val viewModel = receiver.getViewModel()
        viewModel.sendCommand(KtgCommand.STOP_RECORD)
    }
}
