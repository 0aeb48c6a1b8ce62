/*
 * Callback that sets the given Boolean state to false when invoked.
 */
package app.consultation.detail

import androidx.compose.runtime.MutableState

class ResetFlagAction(private val flagState: MutableState<Boolean>) : Function0<Unit> {
    override operator fun invoke() {
        this.flagState.value = false
    }
}
