/*
 * Writes a measured size into shared state, so readers of that state recompose.
 */
package app.onboarding

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

internal class SetOffsetAction(private val offsetState: MutableState<IntSize>) {
    operator fun invoke(offset: IntSize) { offsetState.value = offset }
}
