/*
 * Draws a negative button and a positive button inside a row by driving the Composer directly. It
 * uses the strings for enabling GPS, and reports each press through its own callback.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetButton
import ru.lordavel.lanrovex.R

class DialogButtonsContent2(
  private val buttonFlags: Int,
  private val onNegative: () -> Unit,
  private val onPositive: () -> Unit
) : Function3<RowScope, Composer, Int, Unit> {
  override fun invoke(
    scope: RowScope,
    composer: Composer,
    changed: Int
  ) {
    var flags = changed
    // When the caller gives no change information for the scope, the code asks the composer
    // whether the scope changed.
    if ((flags and 0xe) == 0) {
      flags = flags or if (composer.changed(scope)) 4 else 2
    }
    // If nothing relevant changed and the composer is skipping, both buttons are left as they
    // were.
    if ((flags and 0x5b) == 18 && composer.skipping) {
      composer.skipToGroupEnd()
      return
    }
    // The first button receives bits 1 to 3 of buttonFlags, and the second receives bits 4 to 6,
    // both placed into mask 0x1c00.
    val buttonChanged = flags and 0xe or 0x180
    scope.actionSheetButton(
      stringResource(R.string.bt_enable_gps_btn_negative),
      ButtonStyle.LIGHT,
      onNegative,
      composer,
      buttonChanged or (buttonFlags shl 9 and 0x1c00)
    )
    scope.actionSheetButton(
      stringResource(R.string.bt_enable_gps_btn_positive),
      ButtonStyle.PRIMARY,
      onPositive,
      composer,
      buttonChanged or (buttonFlags shl 6 and 0x1c00)
    )
  }
}
