/*
 * Draws the cancel-consultation action sheet: a heading from a string resource, then a container
 * whose row holds a light negative button and a primary positive button. Both buttons hide the
 * sheet by writing false to showDialog, and only the positive one then calls onConfirm. Each click
 * lambda is kept in a composer slot and rebuilt when its keys change.
 */
package app.chat2

import app.dialogs.ActionSheetKt
import h0.h_2
import h0.n1_2
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle
import w.m1_2
import w.u_2

class CancelConsultationDialog(
  private val showDialog: n1_2<Boolean>,
  private val onConfirm: () -> Unit,
  private val parentChanged: Int,
) : (u_2, h_2, Int) -> Unit {

  override fun invoke(column: u_2, composer: h_2, changed: Int) {
    // The content is emitted unless bits 0x51 of changed equal exactly 16 and composer.t() is
    // true; in that case only composer.y() runs.
    if ((changed and 0x51) != 16 || !composer.t()) {
      ActionSheetKt.heading(yn.g0_2.i(R.string.chat_consultation_cancel_title, composer), null, false, composer, 0, 6)
      ActionSheetKt.actionSheetContainer(
        null,
        o0.b_2.b(
          composer,
          -1508086530,
          { row: m1_2, composer: h_2, changed: Int ->
            var changed = changed
            if ((changed and 14) == 0) {
              // When bits 14 of changed are clear, they are filled from composer.J(row): 4 if it
              // returns true, otherwise 2.
              changed = changed or if (composer.J(row)) 4 else 2
            }
            if ((changed and 91) == 18 && composer.t()) {
              composer.y()
            } else {
              val negativeText = yn.g0_2.i(R.string.chat_consultation_cancel_negative_action, composer)
              // Remembered per dialog state so the click handlers survive recomposition
              composer.e(1157296644)
              val dismissKeyChanged = composer.J(showDialog)
              var onDismiss = composer.g()
              // A new lambda is built and stored with composer.C when J reports a change to
              // showDialog or the slot still holds h_2.a_2.a; otherwise the stored lambda is
              // reused.
              if (dismissKeyChanged || onDismiss === h_2.a_2.a) {
                onDismiss = { showDialog.value = false }
                composer.C(onDismiss)
              }
              composer.H()
              ActionSheetKt.actionSheetButton(
                row,
                negativeText,
                ButtonStyle.LIGHT,
                onDismiss as () -> Unit,
                composer,
                (changed and 14) or 384,
              )
              val positiveText = yn.g0_2.i(R.string.chat_consultation_cancel_positive_action, composer)
              composer.e(511388516)
              // Both showDialog and onConfirm are keys, so replacing either one rebuilds the
              // positive handler.
              val confirmKeysChanged = composer.J(showDialog) or composer.J(onConfirm)
              var onPositive = composer.g()
              if (confirmKeysChanged || onPositive === h_2.a_2.a) {
                // The flag is already false by the time onConfirm runs.
                onPositive = {
                  showDialog.value = false
                  onConfirm()
                }
                composer.C(onPositive)
              }
              composer.H()
              ActionSheetKt.actionSheetButton(
                row,
                positiveText,
                ButtonStyle.PRIMARY,
                onPositive as () -> Unit,
                composer,
                (changed and 14) or 384,
              )
            }
          },
        ),
        composer,
        48,
        1,
      )
    } else {
      composer.y()
    }
  }
}
