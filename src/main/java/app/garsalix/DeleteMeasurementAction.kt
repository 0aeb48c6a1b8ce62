/*
 * Runs removeMeasurement in the view model's viewModelScope, so the coroutine is cancelled if the
 * view model is cleared.
 */
package app.garsalix

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class DeleteMeasurementAction(
    private val receiver: Lanvoto1MeasurementViewModel
) : () -> Unit {
    override fun invoke() {
        receiver.viewModelScope.launch {
            receiver.removeMeasurement()
        }
    }
}
