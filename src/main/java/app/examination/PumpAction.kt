/*
 * Sends the PUMP command through the fragment's view model when invoked.
 */
package app.examination

import ktg.KtgCommand

class PumpAction(private val fragment: KtgFragment): () -> Unit {
    override fun invoke() {
        fragment.viewModel.sendCommand(KtgCommand.PUMP)
    }

}
