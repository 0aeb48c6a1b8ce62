/*
 * Sends FINISH_RECORD through the fragment's view model when invoked.
 */
package app.examination

import ktg.KtgCommand

class FinishRecordAction(private val fragment: KtgFragment): () -> Unit {
    override fun invoke() {
        fragment.viewModel.sendCommand(KtgCommand.FINISH_RECORD)
    }

}
