package app.chat2

import h0.n1_2

class ResetFlagAction(private val showDialog: n1_2<Boolean>) : () -> Unit {
  /**
   * Calling it again leaves the flag false, so repeated dismissals are harmless.
   */
  override operator fun invoke() {
    showDialog.value = false
  }
}
