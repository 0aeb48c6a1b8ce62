/*
 * callback that opens the reset dialog by setting the shared flag.
 */
package app.result

import androidx.compose.runtime.MutableState

class ShowExpandedAction(private val expandedState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expandedState.value = true
    }
}
