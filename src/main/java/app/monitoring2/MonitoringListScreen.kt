/*
 * Public entry point that passes its arguments, in a different order, to
 * MonitoringListStateContent, which chooses what to show from state.
 */
package app.monitoring2

import androidx.compose.runtime.Composable
import ru.lordavel.lanrovex.data.network.monitoring.MonitoringListItemResponse
import app.ui.ChatViewState

@Composable
fun MonitoringListScreen(state: ChatViewState, onRetry: () -> Unit, items: List<MonitoringListItemResponse>, onItemClick: (MonitoringListItemResponse) -> Unit, status: MonitoringStatus) {
    MonitoringListStateContent(state, onRetry, status, items, onItemClick)
}
