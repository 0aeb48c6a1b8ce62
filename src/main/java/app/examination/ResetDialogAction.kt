/*
 * A callable that reports NONE as the dialog state and then runs the completion callback.
 */
package app.examination

import ktg.KtgDialogsType

internal class ResetDialogAction(
    private val onComplete: () -> Unit,
    private val onStateChange: (KtgDialogsType) -> Unit,
) : () -> Unit {
    override operator fun invoke() {
        onStateChange(KtgDialogsType.NONE)
        onComplete()
    }
}
