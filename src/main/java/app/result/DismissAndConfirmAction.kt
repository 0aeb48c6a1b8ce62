/*
 * closes the reset dialog by clearing the flag, then runs the confirm callback.
 */
package app.result

import androidx.compose.runtime.MutableState

class DismissAndConfirmAction(
    private val expandedState: MutableState<Boolean>,
    private val onConfirm: () -> Unit
) : () -> Unit {
    override fun invoke() {
        expandedState.value = false
        onConfirm()
    }
}
