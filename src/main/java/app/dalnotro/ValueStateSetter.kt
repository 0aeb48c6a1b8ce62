/*
 * Adapts a MutableState<Int> into a size callback that keeps only the height.
 */
package app.dalnotro

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

class ValueStateSetter(
    private val valueState: MutableState<Int>,
) : Function1<IntSize, Unit> {
    override fun invoke(it: IntSize) {
        // Width is discarded, so a 1080×168 px size stores 168.
        valueState.value = it.height
    }
}
