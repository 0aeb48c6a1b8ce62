/*
 * Composable that always draws the tab list for the current selection, and on a failed result also
 * shows an info dialog above it.
 */
package app.ecg.result

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

class DialogContent(val item: List<NavigationItem>, val s: EcgResult?,val viewModel: MainFlowFragment, val selectedTab: State<Int>) {
    @Composable
    operator fun invoke() {
        // Reading the State here ties this composition to tab changes, so a new selection redraws
        // the list.
        val selTab = selectedTab.value
        EcgList(selected = selTab, list = item, onClick = TabSelectCallback(viewModel))
        // Null and any non-failure result add nothing beyond the list.
        when (val state = s) {
            is EcgResult.Failure ->  {
                InfoDialog(onCloseClick = viewModel.mainViewModel::closeAnyDialog, title = state.title, subTitle = state.subtitle)
            }
            else -> {}
        }
    }
}
