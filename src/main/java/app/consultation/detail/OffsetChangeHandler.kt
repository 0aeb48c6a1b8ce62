package app.consultation.detail

import androidx.compose.runtime.MutableState
import h2.j_2

class OffsetChangeHandler(private val offsetState: MutableState<j_2>) :
    Function1<j_2, Unit> {
    /**
     * Stores each reported offset into the state, so readers of it recompose with the new value.
     */
    override operator fun invoke(offset: j_2) {
        this.offsetState.value = offset
    }
}
