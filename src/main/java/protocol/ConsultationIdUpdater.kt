/*
 * Callback that writes each received IntSize into the wrapped Compose state, replacing the
 * previous value.
 */
package protocol

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

class ConsultationIdUpdater(
    private val state: MutableState<IntSize>
): Function1<IntSize, Unit> {
    override fun invoke(id: IntSize) {
        state.value = id
    }
}
