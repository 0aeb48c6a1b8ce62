/*
 * Callback that starts DeleteMeasurementCoroutine in viewModelScope, so the deletion is cancelled
 * if the view model is cleared.
 */
package app.lanvoto

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

internal class DeleteMeasurementRef(@JvmField val receiver: Lanvoto3MeasurementViewModel) : () -> Unit {
    override fun invoke() {
        receiver.viewModelScope.launch(block = DeleteMeasurementCoroutine(receiver))
    }
}
