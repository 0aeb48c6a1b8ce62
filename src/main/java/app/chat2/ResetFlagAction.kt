/*
 * Callback object that hides a dialog by writing false to its shared visibility flag.
 */
package app.chat2

import androidx.compose.runtime.MutableState

class ResetFlagAction(private val showDialog: MutableState<Boolean>) : () -> Unit {
  override operator fun invoke() {
    showDialog.value = false
  }
}
