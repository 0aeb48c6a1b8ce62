/*
 * Callback that sets the held boolean state to true; it never sets it back to false.
 */
package ui.prescriptionanalysis

import androidx.compose.runtime.MutableState

internal class SetTrueLambdaA(
    private val visibleState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() { visibleState.value = true }
}
