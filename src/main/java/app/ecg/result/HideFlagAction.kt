/*
 * Sets the shared Boolean state to false when invoked, as a callback.
 */
package app.ecg.result

import androidx.compose.runtime.MutableState

class HideFlagAction(val showInfo: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        showInfo.value = false
    }
}
