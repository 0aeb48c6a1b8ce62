/*
 * Sends START_RECORD through the fragment's view model, which emits it asynchronously.
 */
package app.examination

import ktg.KtgCommand

class StartRecordAction(private val fragment: KtgFragment): () -> Unit {
    override fun invoke() {
        fragment.viewModel.sendCommand(KtgCommand.START_RECORD)
    }

}
