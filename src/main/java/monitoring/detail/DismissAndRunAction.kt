package monitoring.detail

import androidx.compose.runtime.MutableState

class DismissAndRunAction(
    private val flag: MutableState<Boolean>,
    private val action: () -> Unit
) : () -> Unit {
    /**
     * flag is set to true always runs before action, even if action then throws.
     */
    override fun invoke() {
        flag.value = true
        action()
    }
}
