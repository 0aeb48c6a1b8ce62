/*
 * Sets the held Boolean state to true on each call; repeated calls change nothing.
 */
package app.consultation.detail

import androidx.compose.runtime.MutableState

class SetTrueAction(
    private val visibleState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        visibleState.value = true
    }
}
