/*
 * Resets the dialog phase to NONE, then continues with onDone, in that order.
 */
package app.examination

import ktg.KtgDialogsType

class ResetStateAndRunG(
    private val onDone: () -> Unit,
    private val onPhaseChange: (KtgDialogsType) -> Unit,
): () -> Unit {

    override fun invoke() {
        onPhaseChange(KtgDialogsType.NONE)
        onDone()
    }

}
