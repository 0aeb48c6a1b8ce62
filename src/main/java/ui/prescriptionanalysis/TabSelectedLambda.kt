/*
 * Callback that stores the selected tab in the given Compose state, whatever type T is.
 */
package ui.prescriptionanalysis

import androidx.compose.runtime.MutableState

internal class TabSelectedLambda<T>(
    private val tabState: MutableState<T>
) : (T) -> Unit {
    override fun invoke(tab: T) { tabState.value = tab }
}
