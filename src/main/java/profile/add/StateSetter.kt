package profile.add

import androidx.compose.runtime.MutableState

/**
 * Callable that writes each received value into the given state.
 */
class StateSetter(private val state: MutableState<h2.j_2>) : (h2.j_2) -> Unit {
    override fun invoke(value: h2.j_2) {
        state.value = value
    }
}
