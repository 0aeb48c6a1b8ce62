/*
 * Hides a dialog by setting its shared visibility state to false.
 */
package app.doctor.detail2

import androidx.compose.runtime.MutableState

class DismissDialogAction(
    private val visibleState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        visibleState.value = false
    }
}
