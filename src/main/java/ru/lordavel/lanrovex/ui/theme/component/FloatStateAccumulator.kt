/*
 * Adds each received delta to the held state, so from 0 the calls 10 then -3 leave 7.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.runtime.MutableState

class FloatStateAccumulator(
    val offsetState: MutableState<Float>
) : (Float) -> Unit {
    override fun invoke(delta: Float) {
        offsetState.value = offsetState.value + delta
    }
}
