/*
 * Callback that sets the shared expanded state to true on every call.
 */
package app.doctor.detail2

import androidx.compose.runtime.MutableState

class CollapseAction(
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expanded.value = true
    }
}
