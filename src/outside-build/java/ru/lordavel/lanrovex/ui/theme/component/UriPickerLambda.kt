/*
 * Stores every argument of one UriPickerLabel call, so that calling invoke later redraws the
 * picker with the same modifier, state, label, callback and defaults.
 */
package ru.lordavel.lanrovex.ui.theme.component

import android.net.Uri
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class UriPickerLambda(
  private val modifier: Modifier,
  private val enabled: Boolean,
  private val checked: Boolean,
  private val label: String,
  private val onUriSelected: (Uri) -> Boolean,
  private val changed: Int,
  private val defaults: Int
) : Function2<Composer?, Int, Unit> {
  override fun invoke(
    composer: Composer?,
    flags: Int
  ) {
    // The incoming flags argument is not used. Instead, the stored changed value, with bit 0 set,
    // is passed through updateChangedFlags, and defaults is passed on unchanged.
    UriPickerLabel(
      modifier,
      enabled,
      checked,
      label,
      onUriSelected,
      composer,
      updateChangedFlags(changed or 1),
      defaults
    )
  }
}
