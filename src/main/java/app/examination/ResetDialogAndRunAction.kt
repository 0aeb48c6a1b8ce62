/*
 * Behaves like ResetDialogAction: it sets the dialog state to NONE first, then calls onComplete.
 */
package app.examination

import ktg.KtgDialogsType

internal class ResetDialogAndRunAction(
    private val onComplete: () -> Unit,
    private val onStateChange: (KtgDialogsType) -> Unit,
) : () -> Unit {
    override operator fun invoke() {
        onStateChange(KtgDialogsType.NONE)
        onComplete()
    }
}
