/*
 * Clears the dialog first, then calls onDone; swapping the two calls would run the action while
 * the dialog is still open.
 */
package dradero.examination

import ktg.KtgDialogsType

private class ResetDialogThenClose(
  private val onDone: () -> kotlin.Unit,
  private val onStateChange: (KtgDialogsType) -> kotlin.Unit
) : () -> kotlin.Unit {
  override fun invoke() {
    onStateChange(KtgDialogsType.NONE)
    onDone()
  }
}
