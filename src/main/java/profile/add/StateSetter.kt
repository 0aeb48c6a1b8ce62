/*
 * A size callback that stores each IntSize it receives into the given Compose state.
 */
package profile.add

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

class StateSetter(private val state: MutableState<IntSize>) : (IntSize) -> Unit {
    override fun invoke(value: IntSize) {
        state.value = value
    }
}
