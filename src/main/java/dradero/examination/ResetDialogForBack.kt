/*
 * Closes any open dialog by setting the dialog state to NONE.
 */
package dradero.examination

import ktg.KtgDialogsType

private class ResetDialogForBack(private val onStateChange: (KtgDialogsType) -> kotlin.Unit) :
  () -> kotlin.Unit {
  override fun invoke() {
    onStateChange(KtgDialogsType.NONE)
  }
}
