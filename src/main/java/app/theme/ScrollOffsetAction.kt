/*
 * Adds each drag delta to the shared offset, so readers of that state see the running total.
 */
package app.theme

import androidx.compose.runtime.MutableState

class ScrollOffsetAction(
    private val offsetState: MutableState<Float>
) : (Float) -> Unit {
    override fun invoke(dragAmount: Float) {
        offsetState.value += dragAmount
    }
}
