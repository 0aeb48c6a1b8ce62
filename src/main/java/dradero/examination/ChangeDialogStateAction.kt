/*
 * Turns the view model's dialog-state handler into a one-argument function value.
 */
package dradero.examination

import ktg.KtgDialogsType

internal class ChangeDialogStateAction(private val receiver: ExaminationViewModel) : (KtgDialogsType) -> kotlin.Unit {
  override fun invoke(p1: KtgDialogsType) {
    receiver.onChangeKtgDialogState(p1)
  }
}
