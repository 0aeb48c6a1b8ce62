package ui.prescriptionanalysis

import androidx.compose.runtime.MutableState

internal class TabSelectedLambda(
    private val tabState: MutableState<CurveResult>
) : (CurveResult) -> Unit {
    /**
     * Whatever reads this state sees the chosen tab.
     */
    override fun invoke(tab: CurveResult) { tabState.value = tab }
}
