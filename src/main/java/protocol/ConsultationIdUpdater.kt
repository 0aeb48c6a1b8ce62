package protocol

import androidx.compose.runtime.MutableState
import h2.j_2

class ConsultationIdUpdater(
    private val state: MutableState<j_2>
): Function1<j_2, Unit> {
    /**
     * Writing the state makes Compose readers of it recompose.
     */
    override fun invoke(id: j_2) {
        state.value = id
    }
}
