/*
 * Callback that stores each reported IntSize in the shared state, so composables that read it
 * recompose.
 */
package app.consultation.detail

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

class OffsetChangeHandler(private val offsetState: MutableState<IntSize>) :
    Function1<IntSize, Unit> {
    override operator fun invoke(offset: IntSize) {
        this.offsetState.value = offset
    }
}
