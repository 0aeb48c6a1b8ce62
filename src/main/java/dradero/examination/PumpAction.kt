/*
 * Each call launches a new PumpCoroutine in viewModelScope, so the pump run stops when the view
 * model is cleared.
 */
package dradero.examination

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class PumpAction(private val receiver: ExaminationViewModel) : () -> kotlin.Unit {
  override fun invoke() {
    receiver.viewModelScope.launch {
      PumpCoroutine(receiver).pump()
    }
  }
}
