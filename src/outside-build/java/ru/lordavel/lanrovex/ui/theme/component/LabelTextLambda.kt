/*
 * Stores the arguments for one labeled-number call so that the label can be recomposed later with
 * the same values.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class LabelTextLambda(
  private val text: String?,
  private val resId: Int,
  private val changed: Int
) : Function2<Composer?, Int, Unit> {
  override fun invoke(
    composer: Composer?,
    flags: Int
  ) {
    // The incoming flags argument is not used. The stored changed value, with bit 0 set, is passed
    // through updateChangedFlags.
    MonitoringDialogs.showLabeledNumber(resId, updateChangedFlags(changed or 1), composer, text)
  }
}
