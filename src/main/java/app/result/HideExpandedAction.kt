/*
 * callback that hides the reset dialog by clearing the shared flag.
 */
package app.result

import androidx.compose.runtime.MutableState

class HideExpandedAction(private val expandedState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expandedState.value = false
    }
}
